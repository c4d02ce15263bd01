/*
 * Shows an audit failure in a centered dialog that slides in from the bottom. The caller fills the
 * reason and explanation text through the builder, and the close button dismisses the dialog.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;

public final class AuditFailureReasonDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private AppCompatTextView tvReason;
        private AppCompatTextView tvExplain;
        private ShapeButton btnClose;

        public Builder(Context context) {
            super(context);

            // The layout must be inflated before the findViewById calls below, or those calls find
            // no views.
            setContentView(R.layout.dialog_audit_failure_reason);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);

            tvReason = (AppCompatTextView)findViewById(R.id.tv_reason);
            tvExplain = (AppCompatTextView)findViewById(R.id.tv_explain);
            btnClose = (ShapeButton)findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });

        }

        /**
         * Both setters write straight into views found in the constructor, so they can be called
         * in any order and each returns the builder for chaining.
         */
        public Builder setReason(String reason) {
            tvReason.setText(reason);
            return this;
        }

        public Builder setExplain(String explain) {
            tvExplain.setText(explain);
            return this;
        }

    }
}
