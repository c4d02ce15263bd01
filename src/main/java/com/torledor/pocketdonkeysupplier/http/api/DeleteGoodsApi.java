/*
 * Request to delete goods. setIds stores a single String parameter named ids and returns this, and
 * the reply Bean has no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class DeleteGoodsApi implements IRequestApi {
    @Override
    public String getApi() {
        return  "api/supplyGoods/delete";
    }
    private String ids ;

    public DeleteGoodsApi setIds( String ids) {
        this.ids  = ids ;
        return this;
    }



    public final static class Bean {
    }
}
