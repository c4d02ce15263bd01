/*
 * Two-level category picker shown as a partial-shadow popup. The left list holds the first-level
 * categories passed in, and the right list starts empty. Picking a first-level row marks it
 * selected, shows a loading state and asks the listener for that row's children. Those children
 * come back through updateCategoryTwo, which swaps the loading state for the list or an empty
 * view. Picking a second-level row marks it, reports it to the listener and closes the popup.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.ui.dto.CollectGoodsCategoryListDto;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

public final class CategorySelectBothPopup extends PartShadowPopupView implements OnItemClickListener , StatusAction {

    private OnListener mListener;
    /**
     * The select flags set on clicks are written onto these item objects, and the adapters read
     * those flags when they draw each row.
     */
    private List<CollectGoodsCategoryListDto> mData;

    private RecyclerView rvClassificationOne;
    private RecyclerView rvClassificationTwo;
    private StatusLayout mStatusLayout;

    private BaseQuickAdapter mOneAdapter;
    private BaseQuickAdapter mTwoAdapter;

    public interface OnListener<T>  {
        void onSelectedOne(int position, CollectGoodsCategoryListDto item);
        void onSelectedTwo(int position, CollectGoodsCategoryListDto item);
    }

    public CategorySelectBothPopup(Context context,List<CollectGoodsCategoryListDto> mData,OnListener listener) {
        super(context);
        this.mData = mData;
        this.mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_category_select_both;
    }


    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        rvClassificationOne = findViewById(R.id.rv_classification_one);
        rvClassificationTwo = findViewById(R.id.rv_classification_two);
        mStatusLayout = findViewById(R.id.status_layout);

        (mOneAdapter = new BaseQuickAdapter<CollectGoodsCategoryListDto, BaseViewHolder>(R.layout.item_category_select_list_one,mData) {
            // Selected first-level rows get blue text on white, and the other rows get dark text
            // on the grey background.
            @Override
            protected void convert(BaseViewHolder holder, CollectGoodsCategoryListDto item) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setTextColorRes(R.id.tv_name, item.isSelect() ? R.color.color_3380f4 : R.color.color_15191f);
                holder.setBackgroundResource(R.id.tv_name, item.isSelect() ? R.color.white : R.color.color_f8);
            }
        }).setOnItemClickListener(this::onItemClick);
        rvClassificationOne.setLayoutManager(new LinearLayoutManager(getContext()));
        rvClassificationOne.setAdapter(mOneAdapter);

        (mTwoAdapter = new BaseQuickAdapter<CollectGoodsCategoryListDto, BaseViewHolder>(R.layout.item_category_select_list_two,new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder holder, CollectGoodsCategoryListDto item) {
                // Shows the name and count with full-width parentheses, so a name "Tea" with a num
                // of 12 renders as "Tea（12）".
                holder.setText(R.id.tv_name, item.getName()+"（"+item.getNum()+"）");
                holder.setTextColorRes(R.id.tv_name,  item.isSelect() ? R.color.color_3380f4 :  R.color.color_15191f);
            }
        }).setOnItemClickListener(this::onItemClick);
        rvClassificationTwo.setLayoutManager(new LinearLayoutManager(getContext()));
        rvClassificationTwo.setAdapter(mTwoAdapter);

    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at half the screen height, truncated to whole pixels: a 2340 px screen
        // gives 1170, and a 2341 px screen also gives 1170.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.5);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Both adapters route their clicks here, so the adapter reference decides which level was
        // clicked.
        if(adapter == mOneAdapter){
            CollectGoodsCategoryListDto item = (CollectGoodsCategoryListDto)adapter.getItem(position);
            // Clears every other row's flag so that only the clicked row stays selected, then
            // redraws the whole list.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if(i==position){
                    ((CollectGoodsCategoryListDto)adapter.getData().get(i)).setSelect(true);
                }else{
                    ((CollectGoodsCategoryListDto)adapter.getData().get(i)).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
            // Without a listener the highlight still changes, but no loading state is shown and no
            // children are requested.
            if (mListener == null) {
                return;
            }
            // Loading is shown before the callback, so the status layout stays busy until
            // updateCategoryTwo is called.
            showLoading();
            mListener.onSelectedOne(position, item);
        }else if(adapter == mTwoAdapter){
            CollectGoodsCategoryListDto item = (CollectGoodsCategoryListDto)adapter.getItem(position);
            for (int i = 0; i < adapter.getData().size(); i++) {
                if(i==position){
                    ((CollectGoodsCategoryListDto)adapter.getData().get(i)).setSelect(true);
                }else{
                    ((CollectGoodsCategoryListDto)adapter.getData().get(i)).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
            if (mListener == null) {
                return;
            }
            // The popup closes only after a listener has been told. With no listener it stays
            // open, showing the new highlight.
            mListener.onSelectedTwo(position, item);

            dismiss();
        }
    }

    public void updateCategoryTwo(List<CollectGoodsCategoryListDto> mList){
        // The adapter's rows are replaced only for a non-empty list. An empty list switches the
        // status layout to its empty view and leaves the previous second-level rows in the
        // adapter.
        if (mList.size() > 0) {
            showComplete();
            mTwoAdapter.setList(mList);
        } else {
            showEmpty();
        }

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
