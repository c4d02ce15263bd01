/*
 * Builds a filter popup for the goods list where the user picks a stock state (in stock or out of
 * stock), an optional stock range typed into two boxes, and a shelf state, then hands the choices
 * back through OnListener. The four m-fields hold the current selection as string codes, with ""
 * meaning no choice. The setters preload these fields, clicks on the option labels toggle them,
 * and text watchers on the range boxes rewrite the stock state from the typed numbers.
 * setStocksStatusStyle and setStatusStyle repaint the labels from those fields after each change.
 * Confirm reads the boxes, checks that a condition is chosen, calls back and dismisses.
 */
package com.torledor.pocketdonkeysupplier.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BasePopupWindow;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

/**
 * 商品筛选弹出框
 */
public final class GoodsFilterPopup {

    public interface OnListener {

        /**
         * 结果回调
         *
         * @param stocksStatus 库存状态 "" 全部 | "1" 有库存 | "2" 无库存
         * @param stocksMax    库存最大值
         * @param stocksMin    库存最小值
         * @param status       商品上下架状态  "" 全部 | "1" 上架中 | "2" 已下架
         */
        void onResult(String stocksStatus, String stocksMax, String stocksMin, String status);
    }

    /**
     * Holds the popup's views and the selection; the views are bound in the constructor, so the
     * setters below rely on construction having finished.
     */
    public static final class Builder
            extends BasePopupWindow.Builder<Builder> {

        private AppCompatTextView tvInStock;
        private AppCompatTextView tvNoStock;
        private ShapeEditText etMin;
        private ShapeEditText etMax;
        private AppCompatTextView tvOnTheShelf;
        private AppCompatTextView tvTakeDown;
        private AppCompatTextView tvFloorPrice;
        private AppCompatTextView tvScale;
        private ShapeButton btnReset;
        private ShapeButton btnConfirm;

        /**
         * Stock state code: "" none, "1" in stock, "2" out of stock; mStatus below uses the same
         * "" / "1" / "2" scheme for on the shelf and taken down, as the OnListener doc lists.
         */
        private String mStocksStatus = "";
        /**
         * mStocksMax and mStocksMin hold only the preset values; confirm overwrites them with the
         * trimmed box text, so the listener receives what the boxes contain.
         */
        private String mStocksMax = "";
        private String mStocksMin = "";
        private String mStatus = "";

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.layout_goods_filter);

            tvInStock = findViewById(R.id.tv_in_stock);
            tvNoStock = findViewById(R.id.tv_no_stock);
            etMin = findViewById(R.id.et_min);
            etMax = findViewById(R.id.et_max);
            tvOnTheShelf = findViewById(R.id.tv_on_the_shelf);
            tvTakeDown = findViewById(R.id.tv_take_down);
            tvFloorPrice = findViewById(R.id.tv_floor_price);
            tvScale = findViewById(R.id.tv_scale);
            btnReset = findViewById(R.id.btn_reset);
            btnConfirm = findViewById(R.id.btn_confirm);

            // All eight views route their clicks to onClick, which switches on the view id.
            setOnClickListener(tvInStock, tvNoStock, tvOnTheShelf, tvTakeDown, tvFloorPrice, tvScale, btnReset, btnConfirm);
            // The watcher runs on every edit, including setText calls from the setters and from
            // onClick, so text changed in code also re-derives the stock state.
            etMax.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        // A non-empty value for which ToolUtil.compareSize returns 1 against "0"
                        // switches the state to in stock, for example typing 5 selects "1"; any
                        // other value leaves the state alone at this step.
                        if (ToolUtil.compareSize(s.toString(), "0") == 1) {
                            mStocksStatus = "1";
                            setStocksStatusStyle();
                        }
                    }
                    // Then the combined rule may switch to out of stock: with min 0 and max 0 the
                    // branch above does not fire, but getStocksStatus sets "2".
                    getStocksStatus();
                }
            });
            // Mirrors the max-box watcher, so editing either end of the range updates the stock
            // state the same way.
            etMin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        if (ToolUtil.compareSize(s.toString(), "0") == 1) {
                            mStocksStatus = "1";
                            setStocksStatusStyle();
                        }
                    }
                    getStocksStatus();
                }
            });
        }

        /**
         * Sets only the state and its label styling; unlike a label click, the range boxes are
         * left as they are.
         */
        public Builder setStocksStatus(String stocksStatus) {
            mStocksStatus = stocksStatus;
            setStocksStatusStyle();
            return this;
        }

        /**
         * setText fires the max watcher, which may already change the state, and getStocksStatus
         * then runs once more, so call order matters: setStocksStatus("1") followed by min "0" and
         * max "0" ends with "2".
         */
        public Builder setStocksMax(String stocksMax) {
            mStocksMax = stocksMax;
            etMax.setText(stocksMax);
            getStocksStatus();
            return this;
        }

        public Builder setStocksMin(String stocksMin) {
            mStocksMin = stocksMin;
            etMin.setText(stocksMin);
            getStocksStatus();
            return this;
        }

        /**
         * Applies the shelf state code and repaints its two labels; no other field is touched.
         */
        public Builder setStatus(String status) {
            mStatus = status;
            setStatusStyle();
            return this;
        }

        /**
         * Without a listener the confirm button does nothing, not even dismissing the popup.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        // 最小值和最大值都不大于 0 时视为无库存
        private void getStocksStatus() {
            // Reads the boxes rather than mStocksMin/mStocksMax, so it reflects what is typed
            // right now.
            String minStr = etMin.getText().toString().trim();
            String maxStr = etMax.getText().toString().trim();

            // An empty box skips the rule, so 0 in one box with the other blank leaves the state
            // unchanged; this method can only set "2", never "1" or "".
            if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
                if (ToolUtil.compareSize(minStr, "0") != 1 && ToolUtil.compareSize(maxStr, "0") != 1) {
                    mStocksStatus = "2";
                    setStocksStatusStyle();
                }
            }
        }

        /**
         * The selected label gets blue text on a light-blue background and the other gets grey on
         * light grey; an empty state greys both and returns early.
         */
        private void setStocksStatusStyle() {
            if (TextUtils.isEmpty(mStocksStatus)) {
                tvInStock.setTextColor(getResources().getColor(R.color.color_68728b));
                tvInStock.setBackgroundResource(R.drawable.bg_f5f5f5_4dp);

                tvNoStock.setTextColor(getResources().getColor(R.color.color_68728b));
                tvNoStock.setBackgroundResource(R.drawable.bg_f5f5f5_4dp);
                return;
            }

            tvInStock.setTextColor("1".equals(mStocksStatus) ? getResources().getColor(R.color.color_3380f4) : getResources().getColor(R.color.color_68728b));
            tvInStock.setBackgroundResource("1".equals(mStocksStatus) ? R.drawable.bg_e8f1ff_4dp : R.drawable.bg_f5f5f5_4dp);

            tvNoStock.setTextColor("2".equals(mStocksStatus) ? getResources().getColor(R.color.color_3380f4) : getResources().getColor(R.color.color_68728b));
            tvNoStock.setBackgroundResource("2".equals(mStocksStatus) ? R.drawable.bg_e8f1ff_4dp : R.drawable.bg_f5f5f5_4dp);
        }

        /**
         * Same two-label highlighting as setStocksStatusStyle, driven by mStatus for the shelf
         * labels.
         */
        private void setStatusStyle() {
            if (TextUtils.isEmpty(mStatus)) {
                tvOnTheShelf.setTextColor(getResources().getColor(R.color.color_68728b));
                tvOnTheShelf.setBackgroundResource(R.drawable.bg_f5f5f5_4dp);

                tvTakeDown.setTextColor(getResources().getColor(R.color.color_68728b));
                tvTakeDown.setBackgroundResource(R.drawable.bg_f5f5f5_4dp);
                return;
            }

            tvOnTheShelf.setTextColor("1".equals(mStatus) ? getResources().getColor(R.color.color_3380f4) : getResources().getColor(R.color.color_68728b));
            tvOnTheShelf.setBackgroundResource("1".equals(mStatus) ? R.drawable.bg_e8f1ff_4dp : R.drawable.bg_f5f5f5_4dp);

            tvTakeDown.setTextColor("2".equals(mStatus) ? getResources().getColor(R.color.color_3380f4) : getResources().getColor(R.color.color_68728b));
            tvTakeDown.setBackgroundResource("2".equals(mStatus) ? R.drawable.bg_e8f1ff_4dp : R.drawable.bg_f5f5f5_4dp);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_in_stock) {
                // Labels in a pair act as toggles: from none or from the other option, a click
                // selects in stock and clears both boxes so no old range contradicts it; clicking
                // again while selected returns to none and leaves the boxes as they are.
                if (TextUtils.isEmpty(mStocksStatus) || "2".equals(mStocksStatus)) {
                    mStocksStatus = "1";
                    etMin.setText("");
                    etMax.setText("");
                } else {
                    mStocksStatus = "";
                }
                setStocksStatusStyle();
            } else if (viewId == R.id.tv_no_stock) {
                // Selecting out of stock writes 0 into both boxes; the watchers then see min 0 and
                // max 0, and getStocksStatus keeps the state at "2".
                if (TextUtils.isEmpty(mStocksStatus) || "1".equals(mStocksStatus)) {
                    mStocksStatus = "2";
                    etMin.setText("0");
                    etMax.setText("0");
                } else {
                    mStocksStatus = "";
                }
                setStocksStatusStyle();
            } else if (viewId == R.id.tv_on_the_shelf) {
                // Shelf labels toggle the same way but have no range boxes to adjust.
                if (TextUtils.isEmpty(mStatus) || "2".equals(mStatus)) {
                    mStatus = "1";
                } else {
                    mStatus = "";
                }
                setStatusStyle();
            } else if (viewId == R.id.tv_take_down) {
                if (TextUtils.isEmpty(mStatus) || "1".equals(mStatus)) {
                    mStatus = "2";
                } else {
                    mStatus = "";
                }
                setStatusStyle();
            } else if (viewId == R.id.tv_floor_price) {

            } else if (viewId == R.id.tv_scale) {

            } else if (viewId == R.id.btn_reset) {
                // Clearing the boxes first lets the watchers run on empty text, where they change
                // nothing, before every field returns to "" and both label pairs are repainted.
                etMin.setText("");
                etMax.setText("");
                mStocksStatus = "";
                mStocksMin = "";
                mStocksMax = "";
                mStatus = "";
                setStocksStatusStyle();
                setStatusStyle();
            } else if (viewId == R.id.btn_confirm) {
                if (mListener != null) {
                    // The range is taken from the boxes at confirm time and trimmed; either end
                    // may be empty.
                    mStocksMax = etMax.getText().toString().trim();
                    mStocksMin = etMin.getText().toString().trim();
                    // A range alone counts as a condition only once it has turned into a stock
                    // state: min 0 with max blank and no label picked shows the toast and keeps
                    // the popup open.
                    if (TextUtils.isEmpty(mStocksStatus) && TextUtils.isEmpty(mStatus)) {
                        Toast.makeText(getContext(), "至少选择一个筛选条件！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Dismiss follows the callback, so the popup stays open until the listener
                    // returns.
                    mListener.onResult(mStocksStatus, mStocksMax, mStocksMin, mStatus);
                    dismiss();
                }
            }
        }
    }
}
