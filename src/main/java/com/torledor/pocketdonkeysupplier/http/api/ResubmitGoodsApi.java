/*
 * Resubmits an edited goods item by its id to the endpoint from getApi; the chained setter is the
 * only input, and Bean has no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 重新提交商品（修改商品那里）
 */
public final class ResubmitGoodsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/resubmit";
    }

    private String id;

    public ResubmitGoodsApi setId(String id) {
        this.id = id;
        return this;
    }


    public static final class Bean {
    }
}
