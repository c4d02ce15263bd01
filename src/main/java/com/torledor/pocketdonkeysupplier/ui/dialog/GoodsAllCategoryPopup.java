/*
 * Popup window showing all second-level categories in a three-column grid, with a close icon. The
 * caller supplies the rows through setList and a listener through setListener. Tapping a row
 * passes the popup window, the position and that row's category id to the listener, then closes
 * the popup. Row highlighting follows each bean's select flag, which nothing here changes.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BasePopupWindow;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.http.api.SecondCategoryApi;

import java.util.ArrayList;
import java.util.List;

public final class GoodsAllCategoryPopup {

    public static final class Builder extends BasePopupWindow.Builder<GoodsAllCategoryPopup.Builder> {

        private AppCompatImageView ivClose;
        private RecyclerView rvAllCategory;

        private BaseQuickAdapter mAdapter;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // The content must be set before initView looks up its views.
            setContentView(R.layout.layout_goods_all_category);

            initView(context);

        }

        private void initView(Context context) {
            ivClose = (AppCompatImageView)findViewById(R.id.iv_close);
            rvAllCategory = (RecyclerView)findViewById(R.id.rv_all_category);

            // The adapter starts with an empty list, so rows only appear after setList is called.
            mAdapter = new BaseQuickAdapter<SecondCategoryApi.Bean, BaseViewHolder>(R.layout.item_goods_all_category_list,new ArrayList()) {
                @Override
                protected void convert(BaseViewHolder holder, SecondCategoryApi.Bean item) {
                    holder.setText(R.id.tv_category_name, item.getName());
                    // Selected rows use blue text on a light blue rounded background, and the
                    // other rows use grey text on a light grey one.
                    holder.setTextColorRes(R.id.tv_category_name, item.isSelect() ?  R.color.color_3380f4 : R.color.color_555555);
                    holder.setBackgroundResource(R.id.tv_category_name, item.isSelect() ? R.drawable.bg_e8f1ff_4dp : R.drawable.bg_f2f2f2_4dp);

                }
            };
            // With three columns, seven categories fill two full rows plus a third row holding a
            // single item.
            GridLayoutManager glm = new GridLayoutManager(context,3);
            rvAllCategory.setLayoutManager(glm);
            rvAllCategory.setAdapter(mAdapter);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    SecondCategoryApi.Bean bean = (SecondCategoryApi.Bean)adapter.getItem(position);
                    // A tap with no listener set does nothing and leaves the popup open.
                    if(mListener!=null){
                        // The popup window is passed along so the listener gets the window the tap
                        // came from.
                        mListener.onSelected(getPopupWindow(),position, bean.getCategoryId());
                        dismiss();
                    }
                }
            });
        }


        /**
         * Accepts a raw list, but each element must be a SecondCategoryApi.Bean, because convert
         * and the click handler cast rows to that type.
         */
        public Builder setList(List list){
            mAdapter.setList(list);

            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


    }

    public interface OnListener {

        /**
         * 选择条目时回调
         */
        void onSelected(BasePopupWindow popupWindow,int position,String categoryId);

    }
}
