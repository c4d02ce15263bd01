/*
 * Fetches one limit-time-buy activity for the relationActivityId set through the chained setter
 * and reads the reply into Bean: the activity id, name, formatted start and end times, a status
 * code and a finished flag.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 限时抢购活动详情. One limit-time-buy activity, by relationActivityId.
 */
public final class LtbActivityViewApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/activityView";
    }

    private String relationActivityId;

    public LtbActivityViewApi setRelationActivityId(String relationActivityId) {
        this.relationActivityId = relationActivityId;
        return this;
    }

    public static final class Bean {

        private String activityId;
        private String name;
        /**
         * Times come as text and are not parsed here.
         */
        private String startTimeStr;
        private String endTimeStr;
        private int status;
        /**
         * status and isFinish are separate int codes; isFinish is not derived from status.
         */
        private int isFinish;

        public String getActivityId() {
            return activityId;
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
    }
}
