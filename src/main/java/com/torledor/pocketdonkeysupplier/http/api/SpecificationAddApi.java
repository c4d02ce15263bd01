package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 新增规格. The screen sends a Bean as the JSON body; SpecificationEditApi sends the same Bean
 * with its id.
 */
public final class SpecificationAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplySpecification/specificationAdd";
    }

    public static final class Bean {

        private String id;
        private String name;
        private String sort;
        private List<String> valueList;
        /** Ids of the goods types the specification applies to. */
        private List<String> typeList;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setValueList(List<String> valueList) {
            this.valueList = valueList;
        }

        public void setTypeList(List<String> typeList) {
            this.typeList = typeList;
        }
    }
}
