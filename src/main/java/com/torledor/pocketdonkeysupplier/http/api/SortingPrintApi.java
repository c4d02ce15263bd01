/*
 * Names the picking print endpoint and carries no parameters or response type.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 拣货打印接口
 */
public final class SortingPrintApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/pickingGoods/newPrint";
    }
}
