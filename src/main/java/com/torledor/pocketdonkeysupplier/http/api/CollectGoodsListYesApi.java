/*
 * Filters a collection list at a fixed path by batchNumber and time. Both are set through chaining
 * setters and are null until set. Bean models one listed entry with four text fields and plain
 * accessors. Bean does not implement Serializable, so it cannot be used where Java serialization
 * is required.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class CollectGoodsListYesApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/collectGoods/collectionList";
    }

    private String batchNumber;
    private String time;

    public CollectGoodsListYesApi setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
        return this;
    }

    public CollectGoodsListYesApi setTime(String time) {
        this.time = time;
        return this;
    }

    public static final class Bean {
        private String id;
        private String supplyId;
        /**
         * The row's batchNumber is a field of its own, separate from the request filter with the
         * same name. Filling one never changes the other.
         */
        private String batchNumber;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSupplyId() {
            return supplyId;
        }

        public void setSupplyId(String supplyId) {
            this.supplyId = supplyId;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
