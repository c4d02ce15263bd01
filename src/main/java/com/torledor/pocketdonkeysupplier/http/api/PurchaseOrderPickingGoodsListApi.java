/*
 * Requests the picking goods list for one supplier order, optionally narrowed by a shelf code. The
 * caller chains setId and setShelfCode to fill the two String parameters, and the client sends
 * them to the picklist path; the class declares no response Bean.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class PurchaseOrderPickingGoodsListApi implements IRequestApi {

    /**
     * id : 供应商订单id
     * shelfCode : 货架码
     */

    private String id;
    /**
     * Stays null when setShelfCode is never called, so a request built with setId alone sets only
     * the order id.
     */
    private String shelfCode;

    @Override
    public String getApi() {
        return "api/purchase/order/picklist";
    }

    public PurchaseOrderPickingGoodsListApi setId(String id) {
        this.id = id;
        return this;
    }

    public PurchaseOrderPickingGoodsListApi setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
        return this;
    }
}
