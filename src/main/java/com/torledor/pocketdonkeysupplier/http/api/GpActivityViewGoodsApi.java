/*
 * Pages through the goods of one group-purchase activity. activityId picks the activity and
 * pageNum and pageSize pick the page, all set through chained setters. Each Bean is one goods with
 * its code, name, thumbnail, price range and total stock, plus a list of sku rows typed as
 * ActivityGoodsSkuListDto from the ui package.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.ActivityGoodsSkuListDto;

import java.util.List;

/**
 * description:拼团活动商品. The goods of a group-purchase activity, paged.
 */
public final class GpActivityViewGoodsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/activityViewGoods";
    }

    private String activityId;
    private int pageNum;
    private int pageSize;

    public GpActivityViewGoodsApi setActivityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public GpActivityViewGoodsApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GpActivityViewGoodsApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        private String activityId;
        private String goodsId;
        private String goodsCode;
        private String goodsName;
        private String thumbnail;
        /**
         * minPrice, maxPrice and totalStock are strings so they can be shown as sent; parse them
         * before comparing, since as text "9" is greater than "10".
         */
        private String minPrice;
        private String maxPrice;
        private String totalStock;
        /**
         * The sku rows reuse a ui-layer type, so changing ActivityGoodsSkuListDto changes how this
         * reply is read.
         */
        private List<ActivityGoodsSkuListDto> skuList;

        public String getActivityId() {
            return activityId;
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
