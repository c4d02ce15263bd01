/*
 * Requests the refund-order tab endpoint with a single type parameter; the class declares no
 * response Bean.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class PurchaseAfterOrderTabApi implements IRequestApi {


    @Override
    public String getApi() {
        return "api/purchase/refundorder/orderTab";
    }

    public PurchaseAfterOrderTabApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Declared after its setter, which Java allows; it is still the field that setType fills.
     */
    private String type;
}
