/*
 * Shows a bottom dialog with an editable unit name, which setUnit can pre-fill, plus Cancel and
 * Save buttons. Save trims the text, dismisses, and then passes the result to the listener if one
 * is set. Cancel dismisses without notifying anyone.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

public final class AddUnitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private AppCompatTextView tvTitle;
        private ShapeEditText etName;
        private ShapeButton btnCancel;
        private ShapeButton btnSave;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_add_unit);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            tvTitle = findViewById(R.id.tv_title);
            etName = findViewById(R.id.et_name);
            btnCancel = findViewById(R.id.btn_cancel);
            btnSave = findViewById(R.id.btn_save);

            setOnClickListener(btnCancel, btnSave);
        }

        public Builder setTitle(String title) {
            tvTitle.setText(title);
            return this;
        }

        public Builder setUnit(String unit) {
            etName.setText(unit);
            return this;
        }

        public Builder setListener(AddUnitDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_cancel) {
                dismiss();
            } else if (viewId == R.id.btn_save) {
                // Because of trimming, input of only spaces arrives as an empty string. Nothing in
                // this dialog rejects an empty name.
                String name = etName.getText().toString().trim();
                // The dialog is dismissed before the callback runs. The callback still runs while
                // no listener is set only if mListener is non-null.
                dismiss();
                if (mListener != null) {
                    mListener.onResult(name);
                }
            }
        }
    }

    /**
     * It is declared on the outer class, so callers refer to it as AddUnitDialog.OnListener.
     */
    public interface OnListener {
        void onResult(String unit);
    }

}
