/*
 * Bottom dialog for entering a delivery amount, shown with a slide-up animation. The Builder wires
 * both buttons to onClick, which checks the field before closing.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

/**
 * 修改发货量弹窗
 */
public final class UpdateDeliveryAmountDialog {

    /**
     * Bottom sheet with one whole-number field. Confirm needs a value and then closes; the
     * callers pass no goods and take no result, so the value goes nowhere else.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final EditText etAmount;
        private final Button btnCancel;
        private final Button btnConfirm;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_delivery_amount_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            etAmount = findViewById(R.id.et_amount);
            btnCancel = findViewById(R.id.btn_cancel);
            btnConfirm = findViewById(R.id.btn_confirm);
            // Both buttons go to onClick below, which tells them apart by identity.
            setOnClickListener(btnCancel, btnConfirm);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == btnCancel) {
                dismiss();
            } else if (v == btnConfirm) {
                // Trimming makes an all-spaces entry count as empty, so the toast shows and the
                // dialog stays open.
                if (TextUtils.isEmpty(etAmount.getText().toString().trim())) {
                    Toast.makeText(getContext(), "请输入发货量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is not parsed here; the only check is that it is not blank.
                dismiss();
            }
        }
    }
}
