/*
 * Asks the orderGoodsPrint endpoint to print picking detail for one order goods entry, chosen by
 * orderGoodsId through a chained setter.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 拣货明细打印
 */
public final class SortingDetailPrintApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/pickingGoods/orderGoodsPrint";
    }

    private String orderGoodsId;

    public SortingDetailPrintApi setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
        return this;
    }

  }
