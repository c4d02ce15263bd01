/*
 * Points at the goods activity edit path; neither the request nor its nested Bean declares any
 * field.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:编辑活动
 */
public final class EditSupplyActivityApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/editActivity";
    }

    public final static class Bean {

    }
}
