/*
 * Sends the accept call for one supplier order, identified by the id field, which is the only
 * parameter and is set through the chained setId.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class PurchaseOrderAcceptApi implements IRequestApi {

    /**
     * 供应商订单id
     */

    private String id;

    @Override
    public String getApi() {
        return "api/purchase/order/accept";
    }

    public PurchaseOrderAcceptApi setId(String id) {
        this.id = id;
        return this;
    }
}
