/*
 * Single-level category picker in a partial-shadow popup. It lists the given categories with their
 * counts and passes the tapped row to the listener. Afterward it closes, but only when the popup
 * is set to dismiss automatically.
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
import com.torledor.pocketdonkeysupplier.ui.dto.CollectGoodsCategoryListDto;

import java.util.List;

public final class CategorySelectPopup extends PartShadowPopupView implements OnItemClickListener {

    private OnListener mListener;
    private List<CollectGoodsCategoryListDto> mData;

    private RecyclerView rvClassification;
    private BaseQuickAdapter mAdapter;

    public interface OnListener<T>  {
        void onSelected(int position, CollectGoodsCategoryListDto item);
    }

    /**
     * The list is only stored here. It becomes the adapter's data later, when initPopupContent
     * builds the content.
     */
    public CategorySelectPopup(Context context,List<CollectGoodsCategoryListDto> mData,OnListener listener) {
        super(context);
        this.mData = mData;
        this.mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_category_select;
    }


    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        rvClassification = findViewById(R.id.rv_classification);
        (mAdapter = new BaseQuickAdapter<CollectGoodsCategoryListDto, BaseViewHolder>(R.layout.item_category__select_list,mData) {
            @Override
            protected void convert(BaseViewHolder holder, CollectGoodsCategoryListDto item) {
                holder.setText(R.id.tv_category_name, item.getName());
                holder.setText(R.id.tv_num, String.valueOf(item.getNum()));
            }
        }).setOnItemClickListener(this::onItemClick);
        rvClassification.setLayoutManager(new LinearLayoutManager(getContext()));
        rvClassification.setAdapter(mAdapter);
    }

    @Override
    protected int getMaxHeight() {
        // Limits the popup to half the screen height, truncated to whole pixels.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.5);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // With no listener a tap does nothing, and the popup does not close even when auto-dismiss
        // is on.
        if (mListener == null) {
            return;
        }
        // The item is looked up by the tapped position in mAdapter, the only adapter this popup
        // creates.
        mListener.onSelected(position, (CollectGoodsCategoryListDto)mAdapter.getItem(position));
        // popupInfo holds the popup's display options. When autoDismiss is off, the popup stays
        // open after a selection.
        if (popupInfo.autoDismiss) {
            dismiss();
        }
    }
}
