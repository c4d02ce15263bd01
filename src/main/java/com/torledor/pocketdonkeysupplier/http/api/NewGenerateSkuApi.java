/*
 * Describes the SKU-generation request, which sends values and goodsId from chained setters; its
 * Bean has no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class NewGenerateSkuApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/newGenerateSku";
    }


    /**
     * values is sent as one string; any structure inside it has to be built by the caller.
     */
    private String values;

    public NewGenerateSkuApi setValues(String values) {
        this.values = values;
        return this;
    }

    private String goodsId;

    public NewGenerateSkuApi setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public final static class Bean{

    }


   }
