/*
 * Paged request for goods that can be added to an activity, filtered by searchName, with page
 * number and page size set by chained setters. Bean is a single row of the reply. Unlike most
 * replies it has a setter for every field, so screens can also build rows by hand and carry them
 * between each other. It also holds two flags that only the screens keep.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.ActivityGoodsSkuListDto;

import java.io.Serializable;
import java.util.List;

/**
 * description:查询商品列表的接口. Goods that can be put into a limit-time-buy activity, paged.
 */
public final class CheckActivityGoodsListApi implements IRequestApi {

    /**
     * Fixed endpoint path, relative to the server configured at startup.
     */
    @Override
    public String getApi() {
        return "api/supplyGoods/checkGoodsList";
    }

    /**
     * searchName stays null until set.
     */
    private String searchName;
    /**
     * pageNum and pageSize are ints and stay 0 until set.
     */
    private int pageNum;
    private int pageSize;

    public CheckActivityGoodsListApi setSearchName(String searchName) {
        this.searchName = searchName;
        return this;
    }

    public CheckActivityGoodsListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CheckActivityGoodsListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Also the reply of GpCheckGoodsListApi. The screens build rows themselves and pass lists of
     * them between each other in Intents, hence Serializable.
     */
    public static final class Bean implements Serializable {

        /**
         * A Bean must be fully Serializable to travel in an Intent, so every field type here has
         * to be Serializable too.
         */
        private String activityId;
        private String goodsId;
        private String goodsCode;
        private String goodsName;
        private String thumbnail;
        /**
         * minPrice, maxPrice and totalStock stay as text, as received, so any arithmetic needs
         * parsing first.
         */
        private String minPrice;
        private String maxPrice;
        private String totalStock;
        /**
         * ActivityGoodsSkuListDto must itself be Serializable, and the List implementation must be
         * too, or writing the Bean to an Intent fails at runtime.
         */
        private List<ActivityGoodsSkuListDto> skuList;
        /**
         * select and oldData are kept by the screens: the row is picked in the list, the goods was
         * already in the activity before editing.
         */
        private boolean select;
        private boolean oldData;

        public String getActivityId() {
            return activityId;
        }

        /**
         * Every field has a setter so a screen can fill in a row that did not come from this
         * request.
         */
        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }

        public String getTotalStock() {
            return totalStock;
        }

        public void setTotalStock(String totalStock) {
            this.totalStock = totalStock;
        }

        public List<ActivityGoodsSkuListDto> getSkuList() {
            return skuList;
        }

        /**
         * Stores the given list itself rather than a copy, so later changes to that list show
         * through this Bean.
         */
        public void setSkuList(List<ActivityGoodsSkuListDto> skuList) {
            this.skuList = skuList;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Selection changes only the local row; nothing here sends it to the server.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isOldData() {
            return oldData;
        }

        public void setOldData(boolean oldData) {
            this.oldData = oldData;
        }
    }
}
