/*
 * Builds a slide-up dialog anchored to the bottom of the screen, with a title, a body text and one
 * button that only closes it. The constructor inflates the layout and finds the views, so the
 * setters can be chained in any order before showing. Each setter writes straight into its view
 * and returns the builder.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;

/**
 * 账户资产说明弹窗
 */
public final class AccountAssetHintDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ShapeButton btnClose;
        private AppCompatTextView tvTitle;
        private AppCompatTextView tvContent;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_account_asset_hint);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            tvTitle = findViewById(R.id.tv_title);
            tvContent = findViewById(R.id.tv_content);
            btnClose = findViewById(R.id.btn_close);
            // The button only dismisses the dialog, and no callback reports the close to the
            // caller.
            btnClose.setOnClickListener(v -> dismiss());
        }

        public Builder setTitle(String title) {
            tvTitle.setText(title);
            return this;
        }

        public Builder setContent(String content) {
            tvContent.setText(content);
            return this;
        }

        public Builder setButtonText(String buttonText) {
            btnClose.setText(buttonText);
            return this;
        }
    }
}
