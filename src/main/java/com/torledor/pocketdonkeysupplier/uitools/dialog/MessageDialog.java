/*
 * Builds a message dialog from the message_dialog layout, with a title, a message and confirm and
 * cancel buttons. The setters write straight into the views, so they can be called in any order
 * after construction. Both buttons send their clicks to onClick, which closes the dialog and then
 * calls onConfirm or onCancel on the listener, if one is set.
 */
package com.torledor.pocketdonkeysupplier.uitools.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

/**
 * 消息对话框：标题、消息、取消和确定
 */
public final class MessageDialog {

    /**
     * An empty or null title hides the title line; an empty or null cancel text leaves a
     * one-button dialog. Either button closes the dialog before the listener hears of it.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView tvTitle;
        private final TextView tvMessage;
        private final TextView btnCancel;
        private final TextView btnConfirm;
        /**
         * The line between the two buttons. It is hidden and shown together with the cancel
         * button.
         */
        private final View vDivider;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.message_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            tvTitle = findViewById(R.id.tv_title);
            tvMessage = findViewById(R.id.tv_message);
            btnCancel = findViewById(R.id.btn_cancel);
            btnConfirm = findViewById(R.id.btn_confirm);
            vDivider = findViewById(R.id.v_divider);
            // Registers both buttons with the builder so their clicks reach onClick below.
            setOnClickListener(btnCancel, btnConfirm);
        }

        public Builder setTitle(CharSequence title) {
            tvTitle.setText(title);
            // TextUtils.isEmpty treats null and "" alike, so setTitle(null) and setTitle("") both
            // hide the title.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * The message view is never hidden; only its text changes.
         */
        public Builder setMessage(CharSequence message) {
            tvMessage.setText(message);
            return this;
        }

        /**
         * The confirm button is always shown, whatever text it gets.
         */
        public Builder setConfirm(CharSequence text) {
            btnConfirm.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            btnCancel.setText(text);
            // One value drives both the button and the divider, so the two are never out of step.
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            btnCancel.setVisibility(visibility);
            vDivider.setVisibility(visibility);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The dialog is closed before the listener runs, and also when no listener is set.
            dismiss();
            if (mListener == null) {
                return;
            }
            // The clicked view is compared by identity with the two button fields; any other view
            // is ignored.
            if (view == btnConfirm) {
                mListener.onConfirm(getDialog());
            } else if (view == btnCancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        /**
         * Empty by default, so a dialog that only needs confirm can use a listener with just
         * onConfirm.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
