/*
 * Shows a bottom dialog that lists activity-goods SKUs, where each tap flips one item's selected
 * flag and several items may be selected at once. Confirm needs at least one selected item. With
 * none selected it shows a toast and stays open. With one or more it calls the listener's onResult
 * and dismisses. The close icon and Cancel only dismiss. The selection is stored in the DTO items
 * themselves, because onResult carries no data.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.ui.dto.ActivityGoodsSkuListDto;

import java.util.ArrayList;
import java.util.List;

public final class ActivityGoodsSpecificationDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private AppCompatTextView tvTitle;
        private AppCompatImageView ivClose;
        private RecyclerView rvSpecifications;
        private ShapeButton btnCancel;
        private ShapeButton btnConfirm;

        private BaseQuickAdapter mAdapter;
        private Context mContext;

        /**
         * Starts empty and is replaced in setList. Confirm checks this list, not the adapter, so
         * it must hold the same item objects the adapter shows.
         */
        private List<ActivityGoodsSkuListDto> mList = new ArrayList<>();

        private Listener mListener;

        public interface Listener {
            void onResult();
        }

        public Builder(Context context) {
            super(context);
            mContext = context;
            setContentView(R.layout.dialog_activity_goods_specification);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            tvTitle = findViewById(R.id.tv_title);
            ivClose = findViewById(R.id.iv_close);
            rvSpecifications = findViewById(R.id.rv_specifications);
            btnCancel = findViewById(R.id.btn_cancel);
            btnConfirm = findViewById(R.id.btn_confirm);

            mAdapter = new BaseQuickAdapter<ActivityGoodsSkuListDto, BaseViewHolder>(R.layout.item_select_activity_specification, mList) {
                @Override
                protected void convert(BaseViewHolder holder, ActivityGoodsSkuListDto item) {
                    // The icon is picked only from the item's isSelect flag, so rebinding a row
                    // always reflects its current state.
                    holder.setImageResource(R.id.iv_select, item.isSelect() ? R.drawable.icon_collect_true : R.drawable.icon_collect_false);
                    holder.setText(R.id.tv_name, item.getSkuName());
                }
            };
            rvSpecifications.setLayoutManager(new LinearLayoutManager(context));
            rvSpecifications.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The row's DTO is changed in place, and notifyItemChanged rebinds just that
                    // row. Tapping a selected row deselects it.
                    ActivityGoodsSkuListDto bean = (ActivityGoodsSkuListDto) adapter.getItem(position);
                    bean.setSelect(!bean.isSelect());
                    adapter.notifyItemChanged(position);
                }
            });

            setOnClickListener(ivClose, btnCancel, btnConfirm);
        }

        public Builder setList(List<ActivityGoodsSkuListDto> list) {
            // Both assignments are needed: the adapter displays the list, while onClick checks
            // mList for a selection.
            mList = list;
            mAdapter.setList(list);
            return this;
        }

        public Builder setListener(ActivityGoodsSpecificationDialog.Builder.Listener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.iv_close || viewId == R.id.btn_cancel) {
                dismiss();
            } else if (viewId == R.id.btn_confirm) {
                // The loop stops at the first selected item. For example, with three SKUs of which
                // only the second is selected, it checks two items and then breaks.
                boolean select = false;

                for (ActivityGoodsSkuListDto bean : mList) {
                    if (bean.isSelect()) {
                        select = true;
                        break;
                    }
                }

                if (!select) {
                    Toast.makeText(mContext, "请选择规格！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // onResult passes nothing back, so the caller reads the selection from the
                // isSelect flags of the items it supplied.
                mListener.onResult();
                dismiss();
            }
        }
    }
}
