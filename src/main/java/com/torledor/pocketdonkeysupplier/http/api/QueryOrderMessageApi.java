/*
 * Names the queryOrderMessage endpoint and sends no parameters; its Bean declares no fields, so
 * callers can read nothing from it.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取店铺是否允许自取
 */
public final class QueryOrderMessageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/queryOrderMessage";
    }

    public static final class Bean {
    }
}
