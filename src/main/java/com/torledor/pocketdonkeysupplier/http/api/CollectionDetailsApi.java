/*
 * Looks up one collection at a fixed details path by id, which is null until setId is called.
 * setId returns this, and Bean is empty.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class CollectionDetailsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/collectGoods/collectionDetails";
    }

    private String id;

    public CollectionDetailsApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
    }
}
