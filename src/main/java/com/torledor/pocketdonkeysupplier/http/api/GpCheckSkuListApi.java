/*
 * Checks, for the goods id set through the chained setGoodsId, whether that goods has the template
 * needed to enable a group activity; the nested Bean has no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:检测启用团购活动是商品否存在这个模板
 */
public final class GpCheckSkuListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/checkSkuList";
    }

    private String goodsId; //商品id

    public GpCheckSkuListApi setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public final static class Bean {
    }
}
