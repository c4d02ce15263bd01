package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 一级分类. The first-level goods categories.
 */
public final class OneCategoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/oneCategoryList";
    }

    public static final class Bean {

        private String categoryId;
        private String name;
        /** Filled by the category screens from SecondCategoryApi, not by this reply. */
        private List<SecondCategoryApi.Bean> secondCategoryList;
        /** select and edit are list state kept by the screens. */
        private boolean select;
        private boolean edit;

        public String getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public List<SecondCategoryApi.Bean> getSecondCategoryList() {
            return secondCategoryList;
        }

        public void setSecondCategoryList(List<SecondCategoryApi.Bean> secondCategoryList) {
            this.secondCategoryList = secondCategoryList;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }
    }
}
