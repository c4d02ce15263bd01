/*
 * Cancels an activity by sending relationActivityId to the cancel endpoint under supplyGoods; the
 * setter chains, and Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 取消活动
 */
public final class SupplyActivityCancelApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/cancel";
    }

    private String relationActivityId;

    public SupplyActivityCancelApi setRelationActivityId(String relationActivityId) {
        this.relationActivityId = relationActivityId;
        return this;
    }

    public static final class Bean {

    }
}
