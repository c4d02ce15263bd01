/*
 * Moves goods into a category by sending ids, oneCategoryId and secondCategoryId to the
 * updateCategory endpoint, each through a chained setter.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class UpdateGoodsCategoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/updateCategory";
    }

    /**
     * A single string, so the caller must join several goods into one value first; this class does
     * no joining or splitting.
     */
    private String ids;

    public UpdateGoodsCategoryApi setIds(String ids) {
        this.ids = ids;
        return this;
    }

    private String oneCategoryId;

    public UpdateGoodsCategoryApi setOneCategoryId(String oneCategoryId) {
        this.oneCategoryId = oneCategoryId;
        return this;
    }

    private String secondCategoryId;

    public UpdateGoodsCategoryApi setSecondCategoryId(String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
        return this;
    }


    public static final class Bean {
    }
}
