/*
 * Describes the order-count request, which has no parameter fields of its own. Bean carries six
 * int counters, split between supply orders and purchase orders, with a getter and setter for
 * each.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class OrderCountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/orderCount";
    }

    /**
     * Not Serializable and holds only primitive fields; each counter starts at 0 in a new
     * instance.
     */
    public final static  class Bean{

        /**
         * A count that is never set stays 0, so a caller cannot tell a missing count from a true
         * zero; values above Integer.MAX_VALUE do not fit an int.
         */
        private int supplyOrderCount;
        private int supplyRefundOrderCount;
        /**
         * The four purchase-prefixed counters are separate from the two supply-prefixed ones; no
         * total is computed here.
         */
        private int purchaseSameCityOrderCount;
        private int purchaseLogisticsOrderCount;
        private int purchaseRefundOrderCount;
        private int purchaseEvaluateCount;

        public int getSupplyOrderCount() {
            return supplyOrderCount;
        }

        public void setSupplyOrderCount(int supplyOrderCount) {
            this.supplyOrderCount = supplyOrderCount;
        }

        public int getSupplyRefundOrderCount() {
            return supplyRefundOrderCount;
        }

        public void setSupplyRefundOrderCount(int supplyRefundOrderCount) {
            this.supplyRefundOrderCount = supplyRefundOrderCount;
        }

        public int getPurchaseSameCityOrderCount() {
            return purchaseSameCityOrderCount;
        }

        public void setPurchaseSameCityOrderCount(int purchaseSameCityOrderCount) {
            this.purchaseSameCityOrderCount = purchaseSameCityOrderCount;
        }

        public int getPurchaseLogisticsOrderCount() {
            return purchaseLogisticsOrderCount;
        }

        public void setPurchaseLogisticsOrderCount(int purchaseLogisticsOrderCount) {
            this.purchaseLogisticsOrderCount = purchaseLogisticsOrderCount;
        }

        public int getPurchaseRefundOrderCount() {
            return purchaseRefundOrderCount;
        }

        public void setPurchaseRefundOrderCount(int purchaseRefundOrderCount) {
            this.purchaseRefundOrderCount = purchaseRefundOrderCount;
        }

        public int getPurchaseEvaluateCount() {
            return purchaseEvaluateCount;
        }

        public void setPurchaseEvaluateCount(int purchaseEvaluateCount) {
            this.purchaseEvaluateCount = purchaseEvaluateCount;
        }
    }
}
