/*
 * Describes a purchase-order reject request: getApi gives the endpoint path, and the chained
 * setters fill the id and reason sent with it.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 采购拒绝接口
 */
public final class PurchaseOrderRejectApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/reject";
    }

    private String id;

    public PurchaseOrderRejectApi setId(String id) {
        this.id = id;
        return this;
    }

    private String reason;

    public PurchaseOrderRejectApi setReason(String reason) {
        this.reason = reason;
        return this;
    }

}
