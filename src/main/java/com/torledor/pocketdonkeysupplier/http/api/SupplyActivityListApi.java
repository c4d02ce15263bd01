/*
 * Pages through the supplier's limit-time-buy activities. A caller chains a name filter, a status
 * filter and the page settings onto one instance. Each reply Bean describes one activity, with its
 * times as preformatted strings and with three int flags, and it has only getters.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 限时抢购活动列表. The supplier's limit-time-buy activities by name and status, paged.
 */
public final class SupplyActivityListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/activityList";
    }

    private String name;
    /**
     * The status filter goes out as a string, while each Bean's status comes back as an int.
     */
    private String status;
    private int pageNum;
    private int pageSize;

    public SupplyActivityListApi setName(String name) {
        this.name = name;
        return this;
    }

    public SupplyActivityListApi setStatus(String status) {
        this.status = status;
        return this;
    }

    public SupplyActivityListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public SupplyActivityListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        /**
         * relationActivityId shares its name with the parameter that SupplyActivityOrderListApi
         * and SupplyActivityViewGoodsApi take through setRelationActivityId.
         */
        private String relationActivityId;
        private String sn;
        private String name;
        private String startTimeStr;
        private String endTimeStr;
        private int status;
        private int isFinish;
        private int isDel;

        public String getRelationActivityId() {
            return relationActivityId;
        }

        public String getSn() {
            return sn;
        }

        public String getName() {
            return name;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public String getEndTimeStr() {
            return endTimeStr;
        }

        public int getStatus() {
            return status;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public int getIsDel() {
            return isDel;
        }
    }
}
