/*
 * Pages through the goods of one limit-time-buy activity. The caller chains the activity key and
 * the page settings onto one instance. Each reply Bean gives one goods with its code, name,
 * thumbnail, price range and total stock, and its SKU rows as ActivityGoodsSkuListDto. Bean has
 * only getters, so it is read as parsed.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.ActivityGoodsSkuListDto;

import java.util.List;

/**
 * desc : 限时抢购活动商品. The goods of a limit-time-buy activity, paged.
 */
public final class SupplyActivityViewGoodsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/activityViewGoods";
    }

    private String relationActivityId;
    private int pageNum;
    private int pageSize;

    public SupplyActivityViewGoodsApi setRelationActivityId(String relationActivityId) {
        this.relationActivityId = relationActivityId;
        return this;
    }

    public SupplyActivityViewGoodsApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public SupplyActivityViewGoodsApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        /**
         * Each Bean carries its own relationActivityId, so a row can be used without the request
         * object.
         */
        private String relationActivityId;
        private String goodsId;
        private String goodsCode;
        private String goodsName;
        private String thumbnail;
        /**
         * minPrice and maxPrice are strings, so a range such as "5.00" to "8.50" can be joined as
         * text but compared only after parsing, because comparing them as strings puts "10" before
         * "9".
         */
        private String minPrice;
        private String maxPrice;
        private String totalStock;
        private List<ActivityGoodsSkuListDto> skuList;

        public String getRelationActivityId() {
            return relationActivityId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getTotalStock() {
            return totalStock;
        }

        public List<ActivityGoodsSkuListDto> getSkuList() {
            return skuList;
        }
    }
}
