/*
 * Pages through group-purchase activities. name and status narrow the list, and pageNum and
 * pageSize choose the page; all four are set through chained setters before sending. Each item of
 * the reply is a Bean with the activity's id, number, name, times and status.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:拼团活动列表. Group-purchase activities by name and status, paged.
 */
public final class GpActivityListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/activityList";
    }

    private String name;
    /**
     * status is sent as a string while the reply carries activityStatus as an int, so a reply
     * value has to be converted before it is passed back in.
     */
    private String status;
    private int pageNum;
    private int pageSize;

    public GpActivityListApi setName(String name) {
        this.name = name;
        return this;
    }

    public GpActivityListApi setStatus(String status) {
        this.status = status;
        return this;
    }

    public GpActivityListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GpActivityListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        private String id;
        private String sn;
        private String activityName;
        /**
         * Start and end times are text as the server formats them, not parsed dates.
         */
        private String startTime;
        private String endTime;
        /** 1 not started, 2 running, 3 ended. */
        private int activityStatus;

        public String getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getActivityStatus() {
            return activityStatus;
        }
    }
}
