/*
 * Requests the batch endpoint with two String parameters, a single id and ids, each filled by its
 * own chained setter.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class PurchaseOrderBatchPickingApi implements IRequestApi {

    private String id;
    /**
     * ids is one String rather than a list, so several ids have to be joined into a single value
     * by the caller; this class sets no separator.
     */
    private String ids;

    @Override
    public String getApi() {
        return "api/purchase/order/batch";
    }

    public PurchaseOrderBatchPickingApi setId(String id) {
        this.id = id;
        return this;
    }

    public PurchaseOrderBatchPickingApi setIds(String ids) {
        this.ids = ids;
        return this;
    }
}
