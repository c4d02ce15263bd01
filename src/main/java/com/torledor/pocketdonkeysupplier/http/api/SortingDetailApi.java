/*
 * Fetches the sorting detail for one goods. The request body is a SortingDetail holding a day, a
 * picked-up filter and a BatchPrintDataDto. The reply is a Bean nested three deep, from goods to
 * SKUs to shelves. The request side has only setters and the reply side only getters, so the two
 * directions never share a class.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.BatchPrintDataDto;

import java.util.List;

/**
 * desc : 分拣详情. The shelves of one goods for a day. The screen sends a SortingDetail as the JSON
 * body.
 */
public final class SortingDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/pickingGoods/goodsDetail";
    }

    public static final class SortingDetail {

        private String time;
        /**
         * isPickUp is a string here, while the shelf rows report it as an int, so the value is
         * passed as text, such as "1" rather than 1.
         */
        private String isPickUp;
        /**
         * This is the same type that a SortingListApi.Bean returns from getBatchPrintData, so the
         * screen can pass that row's object straight back in.
         */
        private BatchPrintDataDto batchPrintData;

        public void setTime(String time) {
            this.time = time;
        }

        public void setIsPickUp(String isPickUp) {
            this.isPickUp = isPickUp;
        }

        public void setBatchPrintData(BatchPrintDataDto batchPrintData) {
            this.batchPrintData = batchPrintData;
        }
    }

    public static final class Bean {

        private String goodsName;
        private String goodsCode;
        private String thumbnail;
        private List<SkuListDto> skuList;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public List<SkuListDto> getSkuList() {
            return skuList;
        }

        public static final class SkuListDto {

            private String skuName;
            private List<ShelfListDto> shelfList;

            public String getSkuName() {
                return skuName;
            }

            public List<ShelfListDto> getShelfList() {
                return shelfList;
            }

            public static final class ShelfListDto {

                private String id;
                private String shelfContent;
                /**
                 * The shelf quantity stays a string, so it must be parsed before shelves can be
                 * summed.
                 */
                private String goodsNum;
                /** isPickUp and isPrint are 1 when done. */
                private int isPickUp;
                private int isPrint;

                public String getId() {
                    return id;
                }

                public String getShelfContent() {
                    return shelfContent;
                }

                public String getGoodsNum() {
                    return goodsNum;
                }

                public int getIsPickUp() {
                    return isPickUp;
                }

                public int getIsPrint() {
                    return isPrint;
                }
            }
        }
    }
}
