/*
 * Requests the twoCategoryList of the picking-goods endpoints for a time string and a
 * oneCategoryId, both set through chained setters.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 拣货明细 - 分类
 */
public final class SortingTwoCategoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/pickingGoods/twoCategoryList";
    }

    private String time;

    public SortingTwoCategoryApi setTime(String time) {
        this.time = time;
        return this;
    }

    /**
     * Left null when never set, like time.
     */
    private String oneCategoryId;

    public SortingTwoCategoryApi setOneCategoryId(String oneCategoryId) {
        this.oneCategoryId = oneCategoryId;
        return this;
    }

  }
