/*
 * Fetches one group-purchase activity for the activityId set through the chained setter and reads
 * the reply into Bean. Bean holds the activity's number, name, start and end, status and source,
 * and the enterprise and supplier names. It also carries the group size, the validity in hours and
 * minutes, and the virtual-group setting.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:拼团活动详情. One group-purchase activity, by id.
 */
public final class GpActivityViewApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/activityView";
    }

    /**
     * The request's key; it has a different name from the id field of GpActivityListApi.Bean, so
     * that value must be copied across by hand.
     */
    private String activityId;

    public GpActivityViewApi setActivityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public static final class Bean {

        private String sn;
        private String activityName;
        /**
         * Named activityStartTime and activityEndTime here, unlike startTime and endTime in the
         * list reply.
         */
        private String activityStartTime;
        private String activityEndTime;
        private int activityStatus;
        /**
         * activitySource and virtualGroup are int codes whose meaning is set by the server; the
         * Bean only carries them.
         */
        private int activitySource;
        private String enterpriseName;
        private String supplyName;
        /**
         * numberGroup, validityHours and validityMinute are text: they go into TextViews as they
         * are.
         */
        private String numberGroup;
        private String validityHours;
        private String validityMinute;
        private int virtualGroup;

        public String getSn() {
            return sn;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityStartTime() {
            return activityStartTime;
        }

        public String getActivityEndTime() {
            return activityEndTime;
        }

        public int getActivityStatus() {
            return activityStatus;
        }

        public int getActivitySource() {
            return activitySource;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getSupplyName() {
            return supplyName;
        }

        public String getNumberGroup() {
            return numberGroup;
        }

        public String getValidityHours() {
            return validityHours;
        }

        public String getValidityMinute() {
            return validityMinute;
        }

        public int getVirtualGroup() {
            return virtualGroup;
        }
    }
}
