/*
 * Requests the SKUs of one goods item within one group activity; the activity id and the goods id
 * go on the same request object through chained setters, and the nested Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:获取商品规格列表的接口
 */
public final class GpActivityViewSkuApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/activityViewSkus";
    }
    private String activityId;//活动id
    private String goodsId; //商品id

    public GpActivityViewSkuApi setActivityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public GpActivityViewSkuApi setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public final static class Bean {
    }
}
