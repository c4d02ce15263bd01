/*
 * Fetches the specifications chosen for an item, identified by id, from the specificationByEdit
 * endpoint; Bean declares no fields to read.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取选中规格
 */
public final class SpecificationByEditApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/specificationByEdit";
    }

    private String id;

    public SpecificationByEditApi setId(String id) {
        this.id = id;
        return this;
    }


    public static final class Bean {
    }
}
