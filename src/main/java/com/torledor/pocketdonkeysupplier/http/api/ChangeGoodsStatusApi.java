/*
 * Sets a goods status at a fixed path. ids is a single String whatever it lists, and the int
 * status stays 0 unless setStatus is called.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class ChangeGoodsStatusApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/changeStatus";
    }

    private String ids;
    private int status;

    public ChangeGoodsStatusApi setIds(String ids) {
        this.ids = ids;
        return this;
    }

    public ChangeGoodsStatusApi setStatus(int status) {
        this.status = status;
        return this;
    }

    public static final class Bean {
    }
}
