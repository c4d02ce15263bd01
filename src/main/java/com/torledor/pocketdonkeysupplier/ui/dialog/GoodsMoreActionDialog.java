/*
 * Shows a bottom sheet of goods-management actions: filter, batch manage, system category,
 * specification, unit and cancel. The builder inflates the layout, places it at the bottom, and
 * routes every option click through onClick, which closes the sheet and forwards the choice to the
 * single OnListener.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

/**
 * 商品管理更多操作
 */
public final class GoodsMoreActionDialog {

    /**
     * Five actions must be implemented; onCancel has an empty default, so a listener may leave
     * cancel out.
     */
    public interface OnListener {

        /**
         * 筛选
         */
        void onFilter(BaseDialog dialog);

        /**
         * 批量管理
         */
        void onBatchManage(BaseDialog dialog);

        /**
         * 系统类目管理
         */
        void onSystemCategoryManage(BaseDialog dialog);

        /**
         * 规格管理
         */
        void onSpecificationManage(BaseDialog dialog);

        /**
         * 单位管理
         */
        void onUnitManage(BaseDialog dialog);

        /**
         * 取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * The option views are bound once in the constructor and never reassigned; the listener is the
     * only state set after construction.
     */
    public static final class Builder
            extends BaseDialog.Builder<GoodsMoreActionDialog.Builder> {

        private AppCompatTextView tvFilter;
        private AppCompatTextView tvBatchManage;      //批量管理
        private AppCompatTextView tvSystemCategoryManage;    // 系统类目管理
        private AppCompatTextView tvSpecificationManage;     // 规格管理
        private AppCompatTextView tvUnitManage;              //单位管理
        private AppCompatTextView tvCancel;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_goods_more_action);
            // Pairs the bottom animation style with bottom gravity so the sheet appears at the
            // screen's lower edge.
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            tvFilter = findViewById(R.id.tv_filter);
            tvBatchManage = findViewById(R.id.tv_batch_manage);
            tvSystemCategoryManage = findViewById(R.id.tv_system_category_manage);
            tvSpecificationManage = findViewById(R.id.tv_specification_manage);
            tvUnitManage = findViewById(R.id.tv_unit_manage);
            tvCancel = findViewById(R.id.tv_cancel);

            setOnClickListener(tvFilter, tvBatchManage, tvSystemCategoryManage, tvSpecificationManage, tvUnitManage, tvCancel);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Each branch dismisses first and then calls the listener with getDialog(), so the
            // callback runs after the sheet was told to close; with a null listener every option,
            // cancel included, just closes the sheet.
            int viewId = v.getId();
            if (viewId == R.id.tv_filter) {
                dismiss();
                if (mListener != null) {
                    mListener.onFilter(getDialog());
                }
            } else if (viewId == R.id.tv_batch_manage) {
                dismiss();
                if (mListener != null) {
                    mListener.onBatchManage(getDialog());
                }
            } else if (viewId == R.id.tv_system_category_manage) {
                dismiss();
                if (mListener != null) {
                    mListener.onSystemCategoryManage(getDialog());
                }
            } else if (viewId == R.id.tv_specification_manage) {
                dismiss();
                if (mListener != null) {
                    mListener.onSpecificationManage(getDialog());
                }
            } else if (viewId == R.id.tv_unit_manage) {
                dismiss();
                if (mListener != null) {
                    mListener.onUnitManage(getDialog());
                }
            } else if (viewId == R.id.tv_cancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        /**
         * Declared after onClick but read there; it stays null until setListener is called.
         */
        private OnListener mListener;

        /**
         * Returns this so it can be chained with the other builder calls.
         */
        public GoodsMoreActionDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }
}
