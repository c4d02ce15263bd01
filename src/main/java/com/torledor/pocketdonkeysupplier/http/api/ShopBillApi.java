/*
 * Queries a page of shop bill records: the outer class carries filter values and paging to the
 * endpoint from getApi, and Bean holds one record of the reply. Filters are strings set through
 * chained setters, while Bean uses plain getters and setters. Bean implements Serializable, so a
 * record can be passed whole as a serialized object.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 *    desc   : 店铺账单
 */
public final class ShopBillApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyaccount/shopBill";
    }

    /**
     * Filters are strings even where Bean returns ints under the same names, such as priceType,
     * tradingType and orderType, so a value read from a Bean must be turned into a string before
     * it can be used as a filter here.
     */
    private String priceType;

    public ShopBillApi setPriceType(String priceType) {
        this.priceType = priceType;
        return this;
    }

    private String tradingType;

    public ShopBillApi setTradingType(String tradingType) {
        this.tradingType = tradingType;
        return this;
    }

    private String orderType;

    public ShopBillApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    /**
     * time, tradingStartTime and tradingEndTime are plain strings with no format check; any of
     * them left unset stays null.
     */
    private String time;

    public ShopBillApi setTime(String time) {
        this.time = time;
        return this;
    }

    private String tradingStartTime;

    public ShopBillApi setTradingStartTime(String tradingStartTime) {
        this.tradingStartTime = tradingStartTime;
        return this;
    }

    private String tradingEndTime;

    public ShopBillApi setTradingEndTime(String tradingEndTime) {
        this.tradingEndTime = tradingEndTime;
        return this;
    }

    /**
     * pageSize and pageNum are boxed, so each stays null until set rather than defaulting to 0.
     */
    private Integer pageSize;

    public ShopBillApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    private Integer pageNum;

    public ShopBillApi setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
        return this;
    }


    public static final class Bean implements Serializable {
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        private int orderType;

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        private String orderTypeInfo;

        public String getOrderTypeInfo() {
            return orderTypeInfo;
        }

        public void setOrderTypeInfo(String orderTypeInfo) {
            this.orderTypeInfo = orderTypeInfo;
        }

        /**
         * Boxed, so getPrice returns null when no price is present, and unboxing that null to a
         * double throws NullPointerException.
         */
        private Double price;

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        /**
         * Int fields fall back to 0 when the reply omits them, so a 0 can't be told apart from a
         * missing value.
         */
        private int priceType;

        public int getPriceType() {
            return priceType;
        }

        public void setPriceType(int priceType) {
            this.priceType = priceType;
        }

        private String sn;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        private int tradingType;

        public int getTradingType() {
            return tradingType;
        }

        public void setTradingType(int tradingType) {
            this.tradingType = tradingType;
        }

        private int withdrawType;

        public int getWithdrawType() {
            return withdrawType;
        }

        public void setWithdrawType(int withdrawType) {
            this.withdrawType = withdrawType;
        }

        private String purseRecordId;

        public String getPurseRecordId() {
            return purseRecordId;
        }

        public void setPurseRecordId(String purseRecordId) {
            this.purseRecordId = purseRecordId;
        }
    }
}
