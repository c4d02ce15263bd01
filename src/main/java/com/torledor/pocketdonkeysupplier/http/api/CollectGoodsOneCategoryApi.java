/*
 * Requests the fixed oneCategoryList path with a single time filter. setTime returns this, and no
 * response Bean is declared.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class CollectGoodsOneCategoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/collectGoods/oneCategoryList";
    }

    private String time;

    public CollectGoodsOneCategoryApi setTime(String time) {
        this.time = time;
        return this;
    }
}
