/*
 * Looks up the specifications of the goods type given by setGoodsTypeId. Each Bean in the reply
 * has an id, a name, a sort value and the list of allowed values, all readable only through
 * getters.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 商品类型的规格. The specifications of a goods type, when adding goods.
 */
public final class SpecificationByAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/specificationByAdd";
    }

    private String goodsTypeId;

    public SpecificationByAddApi setGoodsTypeId(String goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
        return this;
    }

    /** Also the reply of SpecificationByEditApi. */
    public static final class Bean {

        private String id;
        private String name;
        /**
         * sort is a string, so ordering by it compares text, and "10" sorts before "9".
         */
        private String sort;
        private List<String> valueList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSort() {
            return sort;
        }

        public List<String> getValueList() {
            return valueList;
        }
    }
}
