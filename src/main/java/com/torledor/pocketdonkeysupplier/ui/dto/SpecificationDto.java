/*
 * Holds one product specification with its list of values. The screens flip each value's select
 * flag to record ticks. The id and sort are stored, but only the name and the list have getters.
 */
package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A specification (e.g. Color) with its values (e.g. Red, Blue), each of which can be ticked.
 */
public class SpecificationDto implements Serializable {

    private String id;
    private String name;
    private String sort;
    private List<ValueListBean> valueList;

    public SpecificationDto(String id, String name, String sort, List<ValueListBean> valueList) {
        this.id = id;
        this.name = name;
        this.sort = sort;
        // The list is kept by reference, not copied, so later changes made through the caller's
        // list also show here.
        this.valueList = valueList;
    }

    public String getName() {
        return name;
    }

    public List<ValueListBean> getValueList() {
        return valueList;
    }

    public static class ValueListBean implements Serializable {

        private String value;
        /**
         * Starts false; only setSelect changes it.
         */
        private boolean select;

        public ValueListBean(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
