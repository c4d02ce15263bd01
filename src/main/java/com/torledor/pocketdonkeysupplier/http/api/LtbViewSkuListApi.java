/*
 * Describes the request for a supply goods item's SKU list. Two chained setters fill
 * relationActivityId and goodsId, which EasyHttp sends as the call's parameters, and getApi names
 * the path. Bean is a Serializable row for one SKU, holding its activity limits, activity and
 * purchase prices, stocks and sales count, all as strings.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public final class LtbViewSkuListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/viewSkuList";
    }


    /**
     * Both stay null until set; neither setter checks its argument, so either can be sent empty or
     * missing.
     */
    private String relationActivityId;
    private String goodsId;

    public LtbViewSkuListApi setRelationActivityId(String relationActivityId) {
        this.relationActivityId = relationActivityId;
        return this;
    }

    public LtbViewSkuListApi setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    /**
     * Declares no serialVersionUID, so Java derives one from the class shape; adding or removing a
     * field changes it, and instances serialized before the change then fail to read back.
     */
    public static final class Bean implements Serializable{

        /**
         * activityMinQuantity and activityMaxQuantity are independent strings; nothing here checks
         * that the minimum is below the maximum or that either is numeric.
         */
        private String activityMaxQuantity;
        private String activityMinQuantity;
        private String activityPrice;
        private String activityStocks;
        private String purchasePrice;
        private String purchaseStocks;
        private String sellNum;
        private String skuId;
        private String skuName;

        public String getActivityMaxQuantity() {
            return activityMaxQuantity;
        }

        public void setActivityMaxQuantity(String activityMaxQuantity) {
            this.activityMaxQuantity = activityMaxQuantity;
        }

        public String getActivityMinQuantity() {
            return activityMinQuantity;
        }

        public void setActivityMinQuantity(String activityMinQuantity) {
            this.activityMinQuantity = activityMinQuantity;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public String getActivityStocks() {
            return activityStocks;
        }

        public void setActivityStocks(String activityStocks) {
            this.activityStocks = activityStocks;
        }

        public String getPurchasePrice() {
            return purchasePrice;
        }

        public void setPurchasePrice(String purchasePrice) {
            this.purchasePrice = purchasePrice;
        }

        public String getPurchaseStocks() {
            return purchaseStocks;
        }

        public void setPurchaseStocks(String purchaseStocks) {
            this.purchaseStocks = purchaseStocks;
        }

        public String getSellNum() {
            return sellNum;
        }

        public void setSellNum(String sellNum) {
            this.sellNum = sellNum;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }
    }
}
