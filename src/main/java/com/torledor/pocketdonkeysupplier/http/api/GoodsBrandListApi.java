/*
 * Lists the brands of the second-level category set through setSecondCategoryId; each Bean is a
 * brand with an id and a name, plus a select flag that has a setter.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 品牌列表. The brands of a second-level category.
 */
public final class GoodsBrandListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/brandList";
    }

    private String secondCategoryId;

    public GoodsBrandListApi setSecondCategoryId(String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
        return this;
    }

    public static final class Bean {

        private String id;
        private String name;
        /**
         * Holds the only setter in Bean, so it is the one piece of state a screen can change; if
         * the reply omits it, it starts false.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
