/*
 * Requests the oneCategoryList of the picking-goods endpoints, filtered by a time string that is
 * sent as given through a chained setter.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 拣货明细 - 分类
 */
public final class SortingOneCategoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/pickingGoods/oneCategoryList";
    }

    private String time;

    public SortingOneCategoryApi setTime(String time) {
        this.time = time;
        return this;
    }

  }
