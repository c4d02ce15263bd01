/*
 * Marks an activity finished by sending relationActivityId to the changeIsFinish endpoint; it
 * matches SupplyActivityCancelApi except for that path.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 完成活动
 */
public final class SupplyActivityFinishApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/changeIsFinish";
    }

    private String relationActivityId;

    public SupplyActivityFinishApi setRelationActivityId(String relationActivityId) {
        this.relationActivityId = relationActivityId;
        return this;
    }

    public static final class Bean {

    }
}
