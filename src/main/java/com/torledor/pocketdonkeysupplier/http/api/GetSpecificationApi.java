/*
 * Loads one specification for editing, given the id set through setSpecificationId. The reply
 * holds its name, sort order and values, and a list of goods types, each with a flag telling
 * whether the specification applies to it.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 获取规格. One specification with its values and goods types, for editing.
 */
public final class GetSpecificationApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplySpecification/getSpecification";
    }

    private String specificationId;

    public GetSpecificationApi setSpecificationId(String specificationId) {
        this.specificationId = specificationId;
        return this;
    }

    public static final class Bean {

        private String name;
        /**
         * sort is text, not a number; convert it before comparing orders, or "10" sorts before
         * "9".
         */
        private String sort;
        /**
         * The specification's values as plain strings, in the order the server sends them.
         */
        private List<String> valueList;
        private List<TypeGoodsListBean> typeGoodsList;

        public String getName() {
            return name;
        }

        public String getSort() {
            return sort;
        }

        public List<String> getValueList() {
            return valueList;
        }

        public List<TypeGoodsListBean> getTypeGoodsList() {
            return typeGoodsList;
        }

        public static final class TypeGoodsListBean {

            private String goodsTypeId;
            private String goodsType;
            /** true when the specification belongs to this goods type. */
            private boolean flag;

            public String getGoodsTypeId() {
                return goodsTypeId;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public boolean isFlag() {
                return flag;
            }
        }
    }
}
