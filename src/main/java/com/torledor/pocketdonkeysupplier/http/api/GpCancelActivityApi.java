/*
 * Cancels a group activity through the SupplyGroupActivity cancel path, with the target activity
 * id set by the chained setActivityId; the nested Bean has no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:取消团购活动的接口
 */
public final class GpCancelActivityApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/cancel";
    }

    private String activityId; //活动id

    public GpCancelActivityApi setActivityId(String activityId) {
        this.activityId = activityId;
        return this;
    }
    public final static class Bean {
    }
}
