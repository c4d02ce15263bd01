/*
 * Bottom sheet for editing one specification's UPC code and price. The caller fills the fields
 * through the builder setters and supplies a listener. Tapping save reads both fields back, trims
 * them, hands them to the listener and then closes the sheet. The close icon and the cancel button
 * only dismiss it, without calling the listener.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;

public final class BasicInfoSettingDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private AppCompatTextView tvTitle;
        private AppCompatImageView ivClose;
        private LinearLayout llMethods;
        private AppCompatTextView tvSpecificationsName;
        private AppCompatEditText etUpc;
        private AppCompatEditText etPriceMin;
        private ShapeButton btnCancel;
        private ShapeButton btnSave;


        private String mUpcCode;
        private String mPriceMax;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_basic_info_setting);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            tvTitle = (AppCompatTextView)findViewById(R.id.tv_title);
            ivClose = (AppCompatImageView)findViewById(R.id.iv_close);

            llMethods = (LinearLayout)findViewById(R.id.ll_methods);
            tvSpecificationsName = (AppCompatTextView)findViewById(R.id.tv_specifications_name);
            etUpc = (AppCompatEditText)findViewById(R.id.et_upc);
            etPriceMin = (AppCompatEditText)findViewById(R.id.et_price_min);
            btnCancel = (ShapeButton)findViewById(R.id.btn_cancel);
            btnSave = (ShapeButton)findViewById(R.id.btn_save);

            // Registers the three views with the builder, whose onClick below tells them apart by
            // view id.
            setOnClickListener(ivClose, btnCancel, btnSave);
        }


        public Builder setSkuName(String skuName) {
            tvSpecificationsName.setText(skuName);
            return this;
        }
        public Builder setUpcCode(String upcCode) {
            etUpc.setText(upcCode);
            return this;
        }
        /**
         * Fills the et_price_min field, which save later reads back as the value passed in the
         * listener's priceMin parameter.
         */
        public Builder setPriceMax(String priceMax) {
            etPriceMin.setText(priceMax);
            return this;
        }


        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {

            int viewId = view.getId();
            if (viewId == R.id.iv_close
                || viewId == R.id.btn_cancel) {
                dismiss();
            } else if (viewId == R.id.btn_save) {
                // Both values are trimmed, so an input of "  123 " reaches the listener as "123",
                // and a blank field arrives as an empty string.
                mUpcCode = etUpc.getText().toString().trim();
                mPriceMax = etPriceMin.getText().toString().trim();
                // With no listener set, save still closes the dialog, and the entered values stay
                // only in the mUpcCode and mPriceMax fields.
                if (mListener != null) {
                    mListener.onResult(mUpcCode, mPriceMax);
                }

                dismiss();
            }
        }

    }


    /**
     * Receives the trimmed text of the UPC field and the price field when save is tapped.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onResult(String upcCode, String priceMin);

    }

}
