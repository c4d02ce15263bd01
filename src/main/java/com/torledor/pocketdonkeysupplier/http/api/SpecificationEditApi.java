/*
 * Names the specificationEdit endpoint but carries no request fields; its Bean declares no fields
 * either.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 编辑规格
 */
public final class SpecificationEditApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplySpecification/specificationEdit";
    }


    public static final class Bean {
    }
}
