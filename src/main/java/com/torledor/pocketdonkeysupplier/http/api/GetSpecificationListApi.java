/*
 * Defines the call that lists the specifications of one goods item, chosen by the id given to the
 * chained setId. Each entry is a Bean whose values, prices, quantity bounds, shelf flag and stock
 * included, are all Strings, so numeric use needs parsing first.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:获取规格列表
 */
public final class GetSpecificationListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/getSpecificationList";
    }

    private String id;//主键id

    public GetSpecificationListApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class Bean {

        private String name; //名称
        /**
         * Prices come as text; parse them, e.g. new BigDecimal("12.50"), before arithmetic, and
         * expect null or empty text to throw during parsing.
         */
        private String originPrice; //零售价
        /**
         * Per the notes both bounds are only filled when group purchase is on, so they may be
         * null; nothing here checks that the minimum is at most the maximum.
         */
        private String purchaseMaxQuantity; //集采数量上限,集采开启了才有
        private String purchaseMinQuantity; //集采数量下限，集采开启了才有
        private String purchasePrice;  //采购价
        /**
         * The flag is text, so test it with "1".equals(purchaseSale); comparing against the int 1
         * with equals is always false because a String never equals an Integer.
         */
        private String purchaseSale;  //是否上下架 1上架 0 下架
        /**
         * Stock is text as well; Integer.parseInt("12") gives 12, while a decimal such as "12.0"
         * throws NumberFormatException.
         */
        private String purchaseStocks;  //库存量
        private String skuCode; //skuCode
        private String specification;    //规格
        private String upcCode;    //条形码
        private String calculateUnitValue;  //计量单位

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public String getPurchaseMaxQuantity() {
            return purchaseMaxQuantity;
        }

        public void setPurchaseMaxQuantity(String purchaseMaxQuantity) {
            this.purchaseMaxQuantity = purchaseMaxQuantity;
        }

        public String getPurchaseMinQuantity() {
            return purchaseMinQuantity;
        }

        public void setPurchaseMinQuantity(String purchaseMinQuantity) {
            this.purchaseMinQuantity = purchaseMinQuantity;
        }

        public String getPurchasePrice() {
            return purchasePrice;
        }

        public void setPurchasePrice(String purchasePrice) {
            this.purchasePrice = purchasePrice;
        }

        public String getPurchaseSale() {
            return purchaseSale;
        }

        public void setPurchaseSale(String purchaseSale) {
            this.purchaseSale = purchaseSale;
        }

        public String getPurchaseStocks() {
            return purchaseStocks;
        }

        public void setPurchaseStocks(String purchaseStocks) {
            this.purchaseStocks = purchaseStocks;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getUpcCode() {
            return upcCode;
        }

        public void setUpcCode(String upcCode) {
            this.upcCode = upcCode;
        }

        public String getCalculateUnitValue() {
            return calculateUnitValue;
        }

        public void setCalculateUnitValue(String calculateUnitValue) {
            this.calculateUnitValue = calculateUnitValue;
        }
    }
}
