package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 规格列表. All specifications of the shop with their values.
 */
public final class SupplySpecificationListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplySpecification/specificationList";
    }

    public static final class Bean {

        private String id;
        private String name;
        private List<String> valueList;
        /** Expanded state in the list, not sent by the server. */
        private boolean open;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getValueList() {
            return valueList;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }
}
