package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * desc : 采购商列表. Purchaser enterprises whose name matches searchKey.
 */
public final class PurchaseEnterpriseListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/enterpriseList";
    }

    private String searchKey;

    public PurchaseEnterpriseListApi setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        return this;
    }

    /** The picked purchaser goes back to the filter screen in an Intent, hence Serializable. */
    public static final class Bean implements Serializable {

        private String id;
        private String name;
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
