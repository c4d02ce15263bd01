package com.torledor.pocketdonkeysupplier.uitools.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;

/**
 * 等待加载对话框：转圈和一行可选的文字
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView tvMessage;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setAnimStyle(BaseDialog.ANIM_TOAST);
            // Only the back key closes it; a touch beside it does not.
            setCanceledOnTouchOutside(false);
            tvMessage = findViewById(R.id.tv_message);
        }

        /**
         * The message is optional; an empty one hides the text line.
         */
        public Builder setMessage(CharSequence message) {
            tvMessage.setText(message);
            tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
