/*
 * Sends one int flag, pickUpOrder, to the endpoint that sets whether orders allow self pickup;
 * Bean has no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 订单允许自取
 */
public final class SetPickUpOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/isPickUpOrder";
    }

    /**
     * Stays 0 unless setPickUpOrder is called.
     */
    private int pickUpOrder;

    public SetPickUpOrderApi setPickUpOrder(int pickUpOrder) {
        this.pickUpOrder = pickUpOrder;
        return this;
    }


    public static final class Bean {
    }
}
