/*
 * Pages through the activities the supplier can join. A caller chains setPageNum and setPageSize
 * on one instance, and the request goes to the path from getApi. Each reply item lands in a
 * read-only Bean that can be put in an Intent.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * desc : 可参与的限时抢购活动. Platform activities the supplier can join, paged.
 */
public final class ParticipableActivityListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/participableActivityList";
    }

    /**
     * Both values stay 0 when their setter is skipped, so a caller sets each one before sending.
     */
    private int pageNum;
    private int pageSize;

    public ParticipableActivityListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ParticipableActivityListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /** Passed to the joining screen in an Intent, hence Serializable. */
    public static final class Bean implements Serializable {

        /**
         * Bean exposes only getters, so its values are what the reply held and cannot be changed
         * through this class.
         */
        private String activityId;
        private String sn;
        private String name;
        private String startTimeStr;
        private String endTimeStr;
        private int status;

        public String getActivityId() {
            return activityId;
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
    }
}
