/*
 * Describes the order-progress-list request, keyed by one id from a chained setter that returns
 * this; its Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final  class OrderProgressListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/purchase/order/progressList";
    }


    private String id;

    public OrderProgressListApi setId(String id) {
        this.id = id;
        return this;
    }

    public  final static class Bean{
    }
}
