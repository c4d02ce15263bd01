/*
 * Pages through the orders of one limit-time-buy activity. The caller chains the activity key, a
 * search text and the page settings onto one instance. Each reply Bean holds an order's number,
 * time, enterprise name, price and two int codes, readable only through getters.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 限时抢购活动订单. The orders of a limit-time-buy activity, searchable, paged.
 */
public final class SupplyActivityOrderListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/activityOrderList";
    }

    /**
     * This stays null until setRelationActivityId runs, and it has the same name as the
     * relationActivityId of SupplyActivityListApi.Bean.
     */
    private String relationActivityId;
    private String searchName;
    private int pageNum;
    private int pageSize;

    public SupplyActivityOrderListApi setRelationActivityId(String relationActivityId) {
        this.relationActivityId = relationActivityId;
        return this;
    }

    public SupplyActivityOrderListApi setSearchName(String searchName) {
        this.searchName = searchName;
        return this;
    }

    public SupplyActivityOrderListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public SupplyActivityOrderListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /** Also the reply of GpActivityOrderListApi. */
    public static final class Bean {

        private String orderSn;
        private String orderTime;
        private String supplyEnterpriseName;
        /**
         * The price arrives as a string and is shown as given, so it must be parsed before any
         * arithmetic.
         */
        private String price;
        private int status;
        private int distributionMode;

        public String getOrderSn() {
            return orderSn;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getSupplyEnterpriseName() {
            return supplyEnterpriseName;
        }

        public String getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public int getDistributionMode() {
            return distributionMode;
        }
    }
}
