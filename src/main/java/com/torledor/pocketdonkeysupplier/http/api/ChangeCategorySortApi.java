package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 分类排序. Saves the order of the categories. The screen sends a JSON array of Bean as the
 * body.
 */
public final class ChangeCategorySortApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/changeCategorySort";
    }

    public static final class Bean {

        private String categoryId;
        private String sort;

        public Bean(String categoryId, String sort) {
            this.categoryId = categoryId;
            this.sort = sort;
        }
    }
}
