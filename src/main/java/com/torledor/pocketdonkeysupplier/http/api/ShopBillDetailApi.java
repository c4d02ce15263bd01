/*
 * Sends a purseRecordId to the shopBillDetail endpoint; its Serializable Bean declares no fields,
 * so a reply parsed into it gives callers no values.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * desc   : 店铺账单明细
 */
public final class ShopBillDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyaccount/shopBillDetail";
    }

    private String purseRecordId;

    public ShopBillDetailApi setPurseRecordId(String purseRecordId) {
        this.purseRecordId = purseRecordId;
        return this;
    }

    public static final class Bean implements Serializable {

    }
}
