/*
 * Sends one packing charge, held as a string, to the settingPackingCharge endpoint; the setter
 * returns this for chaining, and Bean has no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class SettingPackingChargeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/settingPackingCharge";
    }

    private String packingCharge;

    public SettingPackingChargeApi setPackingCharge(String packingCharge) {
        this.packingCharge = packingCharge;
        return this;
    }


    public static final class Bean {
    }
}
