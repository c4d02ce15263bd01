/*
 * Loads the child categories of the first-level category given by setOneCategoryId. Each reply
 * Bean holds the child's id, its name, a goods type id and a select flag that the screen toggles.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 二级分类. The second-level categories of a first-level one.
 */
public final class SecondCategoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/secondCategoryList";
    }

    private String oneCategoryId;

    public SecondCategoryApi setOneCategoryId(String oneCategoryId) {
        this.oneCategoryId = oneCategoryId;
        return this;
    }

    public static final class Bean {

        private String categoryId;
        private String name;
        /**
         * goodsTypeId shares its name with the parameter that SpecificationByAddApi sets through
         * setGoodsTypeId.
         */
        private String goodsTypeId;
        private boolean select;

        public String getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public String getGoodsTypeId() {
            return goodsTypeId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
