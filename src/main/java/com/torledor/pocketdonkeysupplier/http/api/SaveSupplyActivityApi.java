/*
 * Builds the body for joining a limit-time-buy activity as a three-level tree. One Bean holds the
 * activity ids and a list of GoodsListBean, each of which holds the goods identity and a list of
 * SkuListBean with the activity price, quantity bounds and stock of each SKU. All three classes
 * have only setters, so the screen fills them from its inputs and the JSON writer reads the
 * private fields. No value is checked or converted here.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 参加限时抢购. The screen sends a Bean as the JSON body; EditSupplyActivityApi sends the same
 * Bean.
 */
public final class SaveSupplyActivityApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/saveActivity";
    }

    public static final class Bean {

        /**
         * activityId and relationActivityId are set separately, and either one left unset stays
         * null.
         */
        private String activityId;
        private String relationActivityId;
        private List<GoodsListBean> goodsList;

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setRelationActivityId(String relationActivityId) {
            this.relationActivityId = relationActivityId;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }
    }

    public static final class GoodsListBean {

        private String goodsId;
        private String goodsCode;
        private String goodsName;
        /**
         * This stays null unless setSkuList runs. Each SkuListBean also has its own goodsId field,
         * set apart from this one.
         */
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

        private String id;
        private String goodsId;
        /**
         * Price, bounds and stock are strings, so the screen's text goes out unparsed: "9.90"
         * stays "9.90" rather than becoming 9.9.
         */
        private String activityPricePersonal;
        private String activityMinQuantity;
        private String activityMaxQuantity;
        private String activityStocks;

        public void setId(String id) {
            this.id = id;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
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
