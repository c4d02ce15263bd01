/*
 * Requests the fixed twoCategoryList path with a time and a oneCategoryId. Both stay null until
 * their chaining setters run, and no response Bean is declared here.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class CollectGoodsTwoCategoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/collectGoods/twoCategoryList";
    }

    private String time;
    private String oneCategoryId;

    public CollectGoodsTwoCategoryApi setTime(String time) {
        this.time = time;
        return this;
    }

    public CollectGoodsTwoCategoryApi setOneCategoryId(String oneCategoryId) {
        this.oneCategoryId = oneCategoryId;
        return this;
    }
}
