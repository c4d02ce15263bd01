/*
 * Queries the fixed SKU-check path for one goodsId, which stays null until setGoodsId is called.
 * setGoodsId returns this for chaining, and Bean is empty.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class CheckSupplySkuListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/checkSkuList";
    }

    private String goodsId;

    public CheckSupplySkuListApi setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public static final class Bean {
    }
}
