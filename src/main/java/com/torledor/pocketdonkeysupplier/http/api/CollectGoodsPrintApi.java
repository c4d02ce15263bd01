/*
 * Pairs a time value with goodsIds for the fixed print path; goodsIds is one String however many
 * goods it lists. Both setters chain, and no Bean is declared.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class CollectGoodsPrintApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/collectGoods/print";
    }

    private String time;
    private String goodsIds;

    public CollectGoodsPrintApi setTime(String time) {
        this.time = time;
        return this;
    }

    public CollectGoodsPrintApi setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
        return this;
    }
}
