/*
 * Describes the request that creates a group-purchase activity; the request class has no fields of
 * its own. The payload is a tree of beans: Bean holds the activity and its goods, each
 * GoodsListBean holds its skus, and each SkuListBean holds the activity price, minimum and maximum
 * quantity, and stock of one sku. Every setter returns void and no getters exist, so the tree is
 * filled one call at a time and cannot be read back here.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * description:新增拼团活动. The screen sends a Bean as the JSON body; GpEditActivityApi sends the same
 * Bean with its id.
 */
public final class GpAddActivityApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/addActivity";
    }

    public static final class Bean {

        /**
         * Stays null for a new activity, since nothing here sets it unless setId is called.
         */
        private String id;
        private String activityName;
        private String activityStartTime;
        private String activityEndTime;
        /**
         * Counts and durations are strings here, matching how GpActivityViewApi returns them, so
         * values read for editing can be set back unchanged.
         */
        private String numberGroup;
        private String validityHours;
        private String validityMinute;
        /**
         * The one int field of Bean; if it is never set, it stays 0.
         */
        private int virtualGroup;
        private List<GoodsListBean> goodsList;

        public void setId(String id) {
            this.id = id;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setActivityStartTime(String activityStartTime) {
            this.activityStartTime = activityStartTime;
        }

        public void setActivityEndTime(String activityEndTime) {
            this.activityEndTime = activityEndTime;
        }

        public void setNumberGroup(String numberGroup) {
            this.numberGroup = numberGroup;
        }

        public void setValidityHours(String validityHours) {
            this.validityHours = validityHours;
        }

        public void setValidityMinute(String validityMinute) {
            this.validityMinute = validityMinute;
        }

        public void setVirtualGroup(int virtualGroup) {
            this.virtualGroup = virtualGroup;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }
    }

    /**
     * Declared at the top level of GpAddActivityApi, not inside Bean, so code elsewhere names it
     * GpAddActivityApi.GoodsListBean.
     */
    public static final class GoodsListBean {

        private String goodsId;
        private String goodsCode;
        private String goodsName;
        private List<SkuListBean> skuList;

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setSkuList(List<SkuListBean> skuList) {
            this.skuList = skuList;
        }
    }

    public static final class SkuListBean {

        private String skuId;
        /**
         * Prices, limits and stock are plain strings and no setter checks them, so the values go
         * out exactly as they were set.
         */
        private String activityPricePersonal;
        private String activityMinQuantity;
        private String activityMaxQuantity;
        private String activityStocks;

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setActivityPricePersonal(String activityPricePersonal) {
            this.activityPricePersonal = activityPricePersonal;
        }

        public void setActivityMinQuantity(String activityMinQuantity) {
            this.activityMinQuantity = activityMinQuantity;
        }

        public void setActivityMaxQuantity(String activityMaxQuantity) {
            this.activityMaxQuantity = activityMaxQuantity;
        }

        public void setActivityStocks(String activityStocks) {
            this.activityStocks = activityStocks;
        }
    }
}
