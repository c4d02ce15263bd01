/*
 * Builds a bottom-anchored purchasing settings dialog for one specification. Callers fill the
 * fields through the chained setters. The user edits them or steps the stock with the minus and
 * plus icons, and Save reads every field back, checks them in a fixed order and hands the strings
 * to the Listener. The unit row and its hint appear only when setIsUseCalculateUnit receives 1,
 * and that same flag decides whether an empty unit value blocks saving. Each failed check shows a
 * toast and returns with the dialog still open.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

/**
 * desc   : 采购设置
 */
public final class PurchasingSettingDialog {

    /**
     * Receives the trimmed text of every field once all save checks pass; an empty maximum
     * quantity is passed through as it is, since that field is optional.
     */
    public interface Listener {

        void onResult(String priceMin, String calculateUnitValue, String purchaseMinQuantity, String purchaseMaxQuantity, String stock);
    }


    /**
     * Finds its views once in the constructor; until Save collects them, the values live in the
     * view text rather than in the fields below.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final AppCompatTextView tvTitle;
        private final AppCompatImageView ivClose;
        private final LinearLayout llMethods;
        private final AppCompatTextView tvSpecificationsName;
        private final AppCompatEditText etPurchasingAmount;
        private final LinearLayout llUnit;
        private final AppCompatEditText etUnit;
        private final AppCompatTextView tvUnit;
        private final AppCompatTextView tvHint;
        private final AppCompatEditText etCount;
        private final AppCompatEditText etPurchaseMaxQuantity;
        private final AppCompatImageView ivSubtractStock;
        private final ShapeEditText etStock;
        private final AppCompatImageView ivAddStock;
        private final ShapeButton btnCancel;
        private final ShapeButton btnSave;

        /**
         * 是否使用计量单位 1 启用 2禁用
         */
        private int mIsUseCalculateUnit = 2;
        /**
         * 计量单位
         */
        private String mCalculateUnitValue;

        /** 计量单位名称 */
        private String mCalculateUnitName;

        /**
         * Scratch copies of the field text. The setters write only to the views and never to
         * these, and the stepper handlers and Save re-read them from the views each time.
         */
        private String mPriceMin;
        private String mPurchaseMinQuantity;
        private String mPurchaseMaxQuantity;
        private String mStock;

        private Listener mListener;

        /**
         * Only the close, minus, plus, cancel and save views are registered, so onClick sees no
         * other ids.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_purchasing_setting);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            tvTitle = findViewById(R.id.tv_title);
            ivClose = findViewById(R.id.iv_close);
            llMethods = findViewById(R.id.ll_methods);
            tvSpecificationsName = findViewById(R.id.tv_specifications_name);
            etPurchasingAmount = findViewById(R.id.et_purchasing_amount);
            llUnit = findViewById(R.id.ll_unit);
            etUnit = findViewById(R.id.et_unit);
            tvUnit = findViewById(R.id.tv_unit);
            tvHint = findViewById(R.id.tv_hint);
            etCount = findViewById(R.id.et_count);
            etPurchaseMaxQuantity = findViewById(R.id.et_purchase_max_quantity);
            ivSubtractStock = findViewById(R.id.iv_subtract_stock);
            etStock = findViewById(R.id.et_stock);
            ivAddStock = findViewById(R.id.iv_add_stock);
            btnCancel = findViewById(R.id.btn_cancel);
            btnSave = findViewById(R.id.btn_save);

            setOnClickListener(
                    ivClose,
                    ivSubtractStock,
                    ivAddStock,
                    btnCancel,
                    btnSave
            );
        }

        public Builder setSkuName(String itemCode) {
            tvSpecificationsName.setText(itemCode);
            return this;
        }

        public Builder setPriceMin(String priceMin) {
            etPurchasingAmount.setText(priceMin);
            return this;
        }

        /**
         * Any value other than 1 hides the unit row and hint and turns off the unit check at save;
         * the default of 2 behaves the same way.
         */
        public Builder setIsUseCalculateUnit(int isUseCalculateUnit) {
            mIsUseCalculateUnit = isUseCalculateUnit;
            llUnit.setVisibility(isUseCalculateUnit == 1 ? View.VISIBLE : View.GONE);
            tvHint.setVisibility(mIsUseCalculateUnit == 1 ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setCalculateUnitValue(String calculateUnitValue) {
            mCalculateUnitValue = calculateUnitValue;
            etUnit.setText(calculateUnitValue);
            return this;
        }

        /**
         * The hint text is built from the name just stored, so calling this again rewrites the
         * hint; it stays hidden unless the unit flag is 1.
         */
        public Builder setCalculateUnitName(String calculateUnitName) {
            mCalculateUnitName = calculateUnitName;
            tvUnit.setText(calculateUnitName);
            tvHint.setText("提示：请输入该规格等于几" + mCalculateUnitName);
            return this;
        }

        public Builder setPurchaseMinQuantity(String purchaseMinQuantity) {
            etCount.setText(purchaseMinQuantity);
            return this;
        }

        public Builder setPurchaseMaxQuantity(String purchaseMaxQuantity) {
            // The box is filled only when ToolUtil.compareSize of the value against an empty
            // string returns 1; otherwise it is cleared, so an absent limit shows as an empty box.
            etPurchaseMaxQuantity.setText((ToolUtil.compareSize(purchaseMaxQuantity, "") == 1) ? (purchaseMaxQuantity) : "");
            return this;
        }

        public Builder setStock(String stock) {
            etStock.setText(stock);
            return this;
        }

        public Builder setListener(Listener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Close and cancel return before the other branches, dismissing without any result.
            final int viewId = v.getId();
            if (viewId == R.id.iv_close || viewId == R.id.btn_cancel) {
                dismiss();
                return;
            }

            if (viewId == R.id.iv_subtract_stock) {
                // An empty box counts as 0, and a compareSize result of 0 against "0" makes the
                // press do nothing, so the minus icon never steps down from zero.
                mStock = etStock.getText().toString().trim();
                if (TextUtils.isEmpty(mStock)) {
                    mStock = "0";
                }
                if (ToolUtil.compareSize(mStock, "0") == 0) {
                    return;
                }
                etStock.setText(ToolUtil.twoStringSubtract(mStock, "1"));
            } else {
                if (viewId == R.id.iv_add_stock) {
                    mStock = etStock.getText().toString().trim();
                    if (TextUtils.isEmpty(mStock)) {
                        mStock = "0";
                    }
                    // Any compareSize result other than -1 against 9999 shows the limit toast and
                    // leaves the text unchanged; only below that bound is 1 added.
                    if (ToolUtil.compareSize(mStock, "9999") != -1) {
                        Toast.makeText(getContext(), "商品库存超出最大限制！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    etStock.setText(ToolUtil.twoStringAdd(mStock, "1"));
                    return;
                } else if (viewId == R.id.btn_save) {
                    // All five values are re-read from the views here, including the unit box even
                    // when it is hidden, so earlier setter calls and stepper presses are always
                    // reflected.
                    mPriceMin = etPurchasingAmount.getText().toString().trim();
                    mCalculateUnitValue = etUnit.getText().toString().trim();
                    mPurchaseMinQuantity = etCount.getText().toString().trim();
                    mPurchaseMaxQuantity = etPurchaseMaxQuantity.getText().toString().trim();
                    mStock = etStock.getText().toString().trim();

                    // Checks run in this order and stop at the first failure: empty price, price
                    // above 49999.99, missing unit when units are on, the optional limit, then
                    // empty stock.
                    if (TextUtils.isEmpty(mPriceMin)) {
                        Toast.makeText(getContext(), "采购价不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (ToolUtil.compareSize(mPriceMin, "49999.99") == 1) {
                        Toast.makeText(getContext(), "采购价不可大于49999.99！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (mIsUseCalculateUnit == 1 && TextUtils.isEmpty(mCalculateUnitValue)) {
                        Toast.makeText(getContext(), "计量单位不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // An empty maximum skips both limit checks; a filled one must compare as 1
                    // against 0 and must not compare below the minimum quantity.
                    if (!TextUtils.isEmpty(mPurchaseMaxQuantity) && ToolUtil.compareSize(mPurchaseMaxQuantity, "0") != 1) {
                        Toast.makeText(getContext(), "限购数量必须大于0！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!TextUtils.isEmpty(mPurchaseMaxQuantity) && ToolUtil.compareSize(mPurchaseMaxQuantity, mPurchaseMinQuantity) < 0) {
                        Toast.makeText(getContext(), "限购数量必须大于等于起购数量！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(mStock)) {
                        Toast.makeText(getContext(), "库存不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Dismissal happens only together with the callback, after every check has
                    // passed.
                    if (mListener != null) {
                        mListener.onResult(mPriceMin, mCalculateUnitValue, mPurchaseMinQuantity, mPurchaseMaxQuantity, mStock);
                        dismiss();
                    }
                }
            }
        }
    }
}
