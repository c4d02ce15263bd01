/*
 * Fetches the goods to sort for one day. A caller chains time, isPickUp, searchName and the two
 * category ids onto one instance, and the reply gives one Bean per goods with its SKUs. Each Bean
 * also keeps two screen flags, open and select, which start false unless the reply sends them and
 * change only through their setters. SkuListDto has only getters, so its select flag cannot be
 * changed through this class.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.BatchPrintDataDto;

import java.util.List;

/**
 * desc : 分拣单商品列表. The goods to sort for one day, filtered by sorted state, name and category.
 */
public final class SortingListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/pickingGoods/goodsList";
    }

    /**
     * All five filters are strings and start null, and a filter left unset stays null.
     */
    private String time;
    private String isPickUp;
    private String searchName;
    /**
     * The two category ids are independent fields, and nothing here ties the second-level id to
     * the first.
     */
    private String oneCategoryId;
    private String twoCategoryId;

    public SortingListApi setTime(String time) {
        this.time = time;
        return this;
    }

    public SortingListApi setIsPickUp(String isPickUp) {
        this.isPickUp = isPickUp;
        return this;
    }

    public SortingListApi setSearchName(String searchName) {
        this.searchName = searchName;
        return this;
    }

    public SortingListApi setOneCategoryId(String oneCategoryId) {
        this.oneCategoryId = oneCategoryId;
        return this;
    }

    public SortingListApi setTwoCategoryId(String twoCategoryId) {
        this.twoCategoryId = twoCategoryId;
        return this;
    }

    public static final class Bean {

        private String goodsName;
        private String goodsCode;
        private String thumbnail;
        /**
         * deliveryType is an int code and expectedDeliveryTimeStr is preformatted text, and this
         * class interprets neither.
         */
        private int deliveryType;
        private String expectedDeliveryTimeStr;
        /**
         * This has the same type as SortingDetailApi.SortingDetail's batchPrintData, so a row's
         * value can be sent back with setBatchPrintData.
         */
        private BatchPrintDataDto batchPrintData;
        private List<SkuListDto> skuList;
        /** open (sku list expanded) and select are list state kept by the screens. */
        private boolean open;
        private boolean select;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getDeliveryType() {
            return deliveryType;
        }

        public String getExpectedDeliveryTimeStr() {
            return expectedDeliveryTimeStr;
        }

        public BatchPrintDataDto getBatchPrintData() {
            return batchPrintData;
        }

        public List<SkuListDto> getSkuList() {
            return skuList;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static final class SkuListDto {

            private String skuName;
            private String upcCode;
            private String goodsNum;
            private boolean select;

            public String getSkuName() {
                return skuName;
            }

            public String getUpcCode() {
                return upcCode;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            /**
             * No setter exists, so select holds only what the reply gave, and it is false when the
             * key is absent.
             */
            public boolean isSelect() {
                return select;
            }
        }
    }
}
