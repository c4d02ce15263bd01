/*
 * Holds one type value for the order-tab endpoint named by getApi; the setter returns this for
 * chaining.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 采购-订单管理-订单状态接口
 */
public final class PurchaseOrderTabApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/orderTab";
    }

    private String type;

    public PurchaseOrderTabApi setType(String type) {
        this.type = type;
        return this;
    }

  }
