/*
 * Names the group activity edit path; the request object and its nested Bean declare no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:编辑团购活动的接口
 */
public final class GpEditActivityApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/editActivity";
    }

    public final static class Bean {
    }
}
