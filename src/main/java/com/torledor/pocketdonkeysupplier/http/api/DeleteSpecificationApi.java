/*
 * Request that deletes a specification by id. getApi returns the endpoint, setId stores the
 * parameter and returns this, and Bean is empty.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除规格
 */
public final class DeleteSpecificationApi implements IRequestApi {

    private String  id ;
    @Override
    public String getApi() {
        return "api/supplySpecification/delSpecificatioin";
    }

    public DeleteSpecificationApi setId( String  id) {
        this.id = id ;
        return this;
    }

    public final static class Bean {
    }
}
