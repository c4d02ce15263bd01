/*
 * Lists the goods lines of one sub-order for printing, with setSubOrderId picking the sub-order.
 * Each Bean in the reply carries the goods and SKU names, the thumbnail, the price, the quantity
 * and the done flags, plus a select flag for the screen's checkboxes.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 订单打印商品. The goods lines of a sub-order, for label printing.
 */
public final class PurchaseOrderPrintApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/printGoodsList";
    }

    private String subOrderId;

    public PurchaseOrderPrintApi setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
        return this;
    }

    public static final class Bean {

        private String orderGoodsId;
        private String goodsName;
        private String skuName;
        private String thumbnail;
        /**
         * This is a boxed Double, so a missing price stays null, and unboxing it into a double
         * would throw NullPointerException.
         */
        private Double price;
        /**
         * The quantity stays a string, so it must be parsed before it can be summed.
         */
        private String goodsNum;
        /** isPickUp and isPrint are 1 when done. */
        private int isPickUp;
        private int isPrint;
        /**
         * select starts false for each parsed line unless the reply sends it, and it changes only
         * through setSelect.
         */
        private boolean select;

        public String getOrderGoodsId() {
            return orderGoodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public Double getPrice() {
            return price;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public int getIsPickUp() {
            return isPickUp;
        }

        public int getIsPrint() {
            return isPrint;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
