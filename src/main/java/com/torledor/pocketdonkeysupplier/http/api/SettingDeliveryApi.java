/*
 * Sends a start amount and a delivery amount to the settingDelivery endpoint, both through chained
 * setters.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class SettingDeliveryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/settingDelivery";
    }

    /**
     * Amounts are kept as strings, so no rounding or number check happens before sending; an unset
     * amount stays null.
     */
    private String startAmount;

    public SettingDeliveryApi setStartAmount(String startAmount) {
        this.startAmount = startAmount;
        return this;
    }

    private String deliveryAmount;

    public SettingDeliveryApi setDeliveryAmount(String deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
        return this;
    }


    public static final class Bean {
    }
}
