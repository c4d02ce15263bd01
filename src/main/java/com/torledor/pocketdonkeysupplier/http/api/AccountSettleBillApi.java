/*
 * Builds a paged query for the fixed settle-bill path and models one returned row in Bean. Each
 * setter stores one filter and returns this, so calls chain, for example new
 * AccountSettleBillApi().setPageNum(1).setPageSize(20). A filter that is never set stays null, and
 * the two int paging fields stay 0.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public final class AccountSettleBillApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyaccount/settleBill";
    }

    private String snLike;
    private String orderType;
    private String orderStatus;
    /**
     * submitTimee and submitTimes are two separate values. They are set independently, and nothing
     * here compares or orders them.
     */
    private String submitTimee;
    private String submitTimes;
    /**
     * These are primitive ints, so there is no unset state: if setPageNum and setPageSize are
     * never called, both remain 0.
     */
    private int pageNum;
    private int pageSize;

    public AccountSettleBillApi setSnLike(String snLike) {
        this.snLike = snLike;
        return this;
    }

    public AccountSettleBillApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public AccountSettleBillApi setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    public AccountSettleBillApi setSubmitTimee(String submitTimee) {
        this.submitTimee = submitTimee;
        return this;
    }

    public AccountSettleBillApi setSubmitTimes(String submitTimes) {
        this.submitTimes = submitTimes;
        return this;
    }

    public AccountSettleBillApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public AccountSettleBillApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean implements Serializable {
        private String id;
        /**
         * Unlike the request's String orderType filter, the row's orderType is an int, so a
         * missing value reads as 0 rather than null.
         */
        private int orderType;
        private String submitTime;
        private String supplyRealAmount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public String getSupplyRealAmount() {
            return supplyRealAmount;
        }

        public void setSupplyRealAmount(String supplyRealAmount) {
            this.supplyRealAmount = supplyRealAmount;
        }
    }
}
