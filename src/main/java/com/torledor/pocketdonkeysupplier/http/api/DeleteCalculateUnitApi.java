/*
 * Request to delete one calculation unit by id. setId stores the id and returns this for chaining,
 * and the reply Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除计算单位
 */
public final class DeleteCalculateUnitApi implements IRequestApi {
    private String id;
    @Override
    public String getApi() {
        return "api/calculateUnit/deleteCalculateUnit";
    }

    public DeleteCalculateUnitApi setId(String id) {
        this.id = id ;
        return this;
    }
    public final static class Bean {
    }
}
