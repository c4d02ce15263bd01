/*
 * Builds a scan request for picking one item of a purchase order: getApi names the endpoint, and
 * three chained setters fill id, shelfCode and orderGoodsId.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 采购-订单管理-单个拣货（扫码）接口
 */
public final class PurchaseOrderSinglePickingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/scan";
    }

    /**
     * Any field left unset stays null, since nothing here gives it a default.
     */
    private String id;

    public PurchaseOrderSinglePickingApi setId(String id) {
        this.id = id;
        return this;
    }

    private String shelfCode;

    public PurchaseOrderSinglePickingApi setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
        return this;
    }

    private String orderGoodsId;

    public PurchaseOrderSinglePickingApi setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
        return this;
    }
}
