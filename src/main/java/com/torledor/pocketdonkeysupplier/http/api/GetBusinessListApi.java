/*
 * Requests the supplier's business scope with no parameters. The reply is a three-level tree:
 * goods types, their categories, and the categories' children, which carry only a name. The first
 * two levels each hold a select flag with a setter, the only state here that can change after the
 * reply is read.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 经营范围. Goods types with their categories and sub-categories.
 */
public final class GetBusinessListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/getBusinessList";
    }

    public static final class Bean {

        private String goodsTypeName;
        private List<CategoryListBean> categoryList;
        /** Expanded state in the list, not sent by the server. */
        private boolean select;

        public String getGoodsTypeName() {
            return goodsTypeName;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static final class CategoryListBean {

            private String name;
            private List<ChildrenBean> children;
            /**
             * Kept per category and independent of the flag on its goods type; when the reply
             * leaves it out, it starts false.
             */
            private boolean select;

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public static final class ChildrenBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
