/*
 * Request that edits a calculation unit. setId and setName each store one parameter and return
 * this, so the order of the calls does not matter; Bean is empty.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 编辑计算单位
 */
public final class EditCalculateUnitApi implements IRequestApi {

    private String name;
    private String id;
    @Override
    public String getApi() {
        return "api/calculateUnit/editCalculateUnit";
    }

    public EditCalculateUnitApi setId(String id) {
        this.id = id ;
        return this;
    }
    public EditCalculateUnitApi setName(String name) {
        this.name = name ;
        return this;
    }

    public final static class Bean {
    }
}
