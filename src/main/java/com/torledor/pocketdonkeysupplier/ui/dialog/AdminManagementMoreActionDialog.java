/*
 * A bottom action sheet with five rows: enable, reset password, edit, delete and cancel. onClick
 * matches the tapped row by view reference. Every branch dismisses first and then, if a listener
 * is set, calls the matching callback with this builder's dialog. Only onCancel has a default
 * body, so a listener must implement the other four.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

public final class AdminManagementMoreActionDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private AppCompatTextView tvEnable;
        private AppCompatTextView tvResetPwd;
        private AppCompatTextView tvEdit;
        private AppCompatTextView tvDelete;
        private AppCompatTextView tvCancel;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_admin_management_more_action);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            tvEnable = findViewById(R.id.tv_enable);
            tvResetPwd = findViewById(R.id.tv_reset_pwd);
            tvEdit = findViewById(R.id.tv_edit);
            tvDelete = findViewById(R.id.tv_delete);
            tvCancel = findViewById(R.id.tv_cancel);

            setOnClickListener(tvEnable, tvResetPwd, tvEdit, tvDelete, tvCancel);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // The view is compared to the stored fields by reference rather than by id. A view
            // that matches no field does nothing, and the dialog stays open.
            if (v == tvEnable) {
                dismiss();
                if (mListener != null) {
                    // getDialog() hands over the dialog that was just dismissed, so the callback
                    // can tell which sheet raised the action.
                    mListener.onEnable(getDialog());
                }
            } else if (v == tvResetPwd) {
                dismiss();
                if (mListener != null) {
                    mListener.onResetPwd(getDialog());
                }
            } else if (v == tvEdit) {
                dismiss();
                if (mListener != null) {
                    mListener.onEdit(getDialog());
                }
            } else if (v == tvDelete) {
                dismiss();
                if (mListener != null) {
                    mListener.onDelete(getDialog());
                }
            } else if (v == tvCancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        void onEnable(BaseDialog dialog);

        void onResetPwd(BaseDialog dialog);

        void onEdit(BaseDialog dialog);

        void onDelete(BaseDialog dialog);

        /**
         * This default is an empty method, so tapping Cancel only closes the sheet unless the
         * listener overrides it.
         */
        default void onCancel(BaseDialog dialog) {}
    }

}
