/*
 * Sends four logistics time strings to the settingb2cTime endpoint, each filled by its own chained
 * setter; none is checked or required here, and Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class SettingB2CTimeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/settingb2cTime";
    }

    /**
     * Each time value is stored as given, with no parsing, so its format is whatever the caller
     * passes; any value left unset stays null.
     */
    private String logisticsTime0100;

    public SettingB2CTimeApi setLogisticsTime0100(String logisticsTime0100) {
        this.logisticsTime0100 = logisticsTime0100;
        return this;
    }

    private String logisticsTime100500;

    public SettingB2CTimeApi setLogisticsTime100500(String logisticsTime100500) {
        this.logisticsTime100500 = logisticsTime100500;
        return this;
    }

    private String logisticsTime5001000;

    public SettingB2CTimeApi setLogisticsTime5001000(String logisticsTime5001000) {
        this.logisticsTime5001000 = logisticsTime5001000;
        return this;
    }

    private String logisticsTime1000;

    public SettingB2CTimeApi setLogisticsTime1000(String logisticsTime1000) {
        this.logisticsTime1000 = logisticsTime1000;
        return this;
    }


    public static final class Bean {
    }
}
