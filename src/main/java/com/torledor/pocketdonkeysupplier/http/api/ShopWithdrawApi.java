/*
 * Sends a withdrawal amount to the shopWithdraw endpoint as a string, so no number check or
 * rounding happens here; Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * desc   : 店铺提现
 */
public final class ShopWithdrawApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyaccount/shopWithdraw";
    }

    private String price;

    public ShopWithdrawApi setPrice(String price) {
        this.price = price;
        return this;
    }

    public static final class Bean implements Serializable {

    }
}
