/*
 * Request for one settlement bill: the id set through setId is sent to the path returned by
 * getApi, and Bean holds the fields of the reply.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 结算账单详情. One settlement bill, by the id from AccountSettleBillApi.
 */
public final class AccountBillDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyaccount/settleBillDetail";
    }

    /**
     * The only request parameter, null until setId is called.
     */
    private String id;

    /**
     * Returns this, so the id can be set while the request is being built.
     */
    public AccountBillDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Amounts are text; the screen formats them to two decimals. orderType 1 is a purchase order, 2
     * a retail order.
     */
    public static final class Bean {

        private String buyerName;
        private String orderActualAmount;
        private String orderNo;
        private String orderStatusStr;
        /**
         * An int, so it reads 0 when the reply leaves the key out, a value the class comment gives
         * no meaning.
         */
        private int orderType;
        private String platformServiceFee;
        private String refundAmount;
        private String sellerName;
        private String storeName;
        private String submitTime;
        private String supplyRealAmount;

        public String getBuyerName() {
            return buyerName;
        }

        public String getOrderActualAmount() {
            return orderActualAmount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderStatusStr() {
            return orderStatusStr;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getPlatformServiceFee() {
            return platformServiceFee;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public String getSupplyRealAmount() {
            return supplyRealAmount;
        }
    }
}
