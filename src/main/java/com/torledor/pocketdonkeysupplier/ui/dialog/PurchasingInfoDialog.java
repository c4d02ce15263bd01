/*
 * Shows a bottom-anchored sheet of purchase details: price, calculation unit, minimum and maximum
 * purchase quantity, stock and sales volume. Callers chain the setters; each one writes its
 * argument with a unit suffix into a text view, and the unit row can be hidden. Tapping the close
 * icon is the only click this builder handles, and it dismisses the sheet.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

/**
 * description 采购信息
 */
public final class PurchasingInfoDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {
        private final AppCompatImageView ivClose;
        private final AppCompatTextView tvPurchasingAmount;
        private final LinearLayout llUnit;
        private final AppCompatTextView tvUnit;
        private final AppCompatTextView tvCount;
        private final AppCompatTextView tvPurchaseMaxQuantity;

        private final AppCompatTextView tvStock;
        private final AppCompatTextView tvSalesVolume;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_purchasing_info);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            // Cancelable and outside-touch behavior are not set here, so BaseDialog's defaults
            // apply.
            setGravity(Gravity.BOTTOM);
            ivClose = findViewById(R.id.iv_close);
            tvPurchasingAmount = findViewById(R.id.tv_purchasing_amount);
            llUnit = findViewById(R.id.ll_unit);
            tvUnit = findViewById(R.id.tv_unit);
            tvCount = findViewById(R.id.tv_count);
            tvPurchaseMaxQuantity = findViewById(R.id.tv_purchase_max_quantity);
            tvStock = findViewById(R.id.tv_stock);
            tvSalesVolume = findViewById(R.id.tv_sales_volume);
            // Only ivClose is registered, which is why onClick needs no view check.
            setOnClickListener(ivClose);

        }

        public Builder setIsUseCalculateUnit(int isUseCalculateUnit) {
            // Only a flag of exactly 1 shows the unit row; 0 or any other value hides it with
            // GONE.
            llUnit.setVisibility(isUseCalculateUnit == 1 ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setPurchasePrice(String price) {
            // String concatenation turns a null price into "null元", so callers should pass a
            // non-null, already formatted value; the same applies to the other "件" setters.
            tvPurchasingAmount.setText(price + "元");
            return this;
        }

        public Builder setCalculateUnit(String calculateUnitValue,String calculateUnitName) {
            // The value and name are joined without a separator, e.g. "500" and "g" give "500g".
            tvUnit.setText(calculateUnitValue + calculateUnitName);
            return this;
        }

        public Builder setPurchaseMinQuantity(String quantity) {
            tvCount.setText(quantity + "件");
            return this;
        }

        public Builder setPurchaseMaxQuantity(String quantity) {
            // 不大于 0 时表示不限购
            tvPurchaseMaxQuantity.setText(ToolUtil.compareSize(quantity,"0") == 1 ? quantity + "件" : "不限购");
            return this;
        }

        public Builder setStock(String stock) {
            tvStock.setText(stock + "件");
            return this;
        }

        public Builder setSalesVolume(String salesVolume) {
            tvSalesVolume.setText(salesVolume + "件");
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Any registered click closes the sheet; no value is handed back to the caller.
            dismiss();
        }
    }

}
