/*
 * Targets the group activity changeIsFinish path for the activity id set through the chained
 * setActivityId; its nested Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:团购活动即将结束的接口
 */
public final class GpActivityFinishApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/changeIsFinish";
    }
    private String activityId; //活动id

    public GpActivityFinishApi setActivityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public final static class Bean {
    }
}
