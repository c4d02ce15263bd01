/*
 * Carries four printer settings (printModel, name, sn and type) to the save endpoint from getApi,
 * each through a chained setter.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 保存打印机设置
 */
public final class SavePrinterSettingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/printer/saveSetting";
    }

    /**
     * An int stays 0 when never set, so an unset value can't be told apart from an explicit 0; the
     * same holds for type.
     */
    private int printModel;

    public SavePrinterSettingApi setPrintModel(int printModel) {
        this.printModel = printModel;
        return this;
    }
    
    private String name;

    public SavePrinterSettingApi setName(String name) {
        this.name = name;
        return this;
    }

    private String sn;

    public SavePrinterSettingApi setSn(String sn) {
        this.sn = sn;
        return this;
    }

    private int type;

    public SavePrinterSettingApi setType(int type) {
        this.type = type;
        return this;
    }


    public static final class Bean {
    }
}
