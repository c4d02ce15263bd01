/*
 * Calls the printer reset endpoint with no parameters; its empty Bean gives callers no data back.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 重置打印机设置
 */
public final class ResetPrinterSettingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/printer/resetSetting";
    }

    public static final class Bean {
    }
}
