/*
 * Describes one call to the purchase-order initiative-refund endpoint. getApi supplies the path,
 * which the EasyHttp library resolves against its configured base address. The single id field,
 * set through a chained setter, is read by the library as the request parameter. The nested Bean
 * models one goods row, keeping every amount, quantity and identifier as a string, plus a
 * client-side selection flag. Nothing here parses, validates or totals those values.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class InitiativeRefundGoodsApi implements IRequestApi {
    @Override
    public String getApi() {
        // Relative path with no leading slash, so it is appended to the base address; changing it
        // retargets every caller of this class.
        return "api/purchase/order/initiativeRefundGoods";
    }

    /**
     * Only request field; it stays null until setId is called, and nothing here rejects a null or
     * empty id.
     */
    private String id;

    /**
     * Returns this so the call can be chained straight into building the request.
     */
    public InitiativeRefundGoodsApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Plain mutable holder with an implicit no-argument constructor; it does not implement
     * Serializable, so it cannot go through Java serialization the way the Serializable beans in
     * this package can.
     */
    public static final class Bean{

        /**
         * Starts false for every new instance and changes only through setSelect; under the
         * JavaBeans is/set naming its property name is select, so tools that map by accessor see
         * select while tools that map by field see isSelect.
         */
        private boolean isSelect;//是否选中

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Money and counts below are strings as received; a caller must parse them before
         * comparing or adding, and any value never set leaves its field null.
         */
        private String allAmount;
        private String currentRefundNum;
        private String enterpriseId;
        private String goodsCode;
        private String goodsId;
        private String goodsNum;
        private String goodsThumbnail;
        private String initiativeRefundNum;
        private String name;
        private String orderGoodsId;
        private String orderMasterId;
        private String orderSubId;
        private String purchasePrice;
        private String refundAmount;
        /**
         * refundNum, currentRefundNum and initiativeRefundNum are three independent fields; none
         * is computed from another in this class.
         */
        private String refundNum;

        public String getRefundNum() {
            return refundNum;
        }

        public void setRefundNum(String refundNum) {
            this.refundNum = refundNum;
        }

        private String rowspan;

        public String getAllAmount() {
            return allAmount;
        }

        public void setAllAmount(String allAmount) {
            this.allAmount = allAmount;
        }

        public String getCurrentRefundNum() {
            return currentRefundNum;
        }

        public void setCurrentRefundNum(String currentRefundNum) {
            this.currentRefundNum = currentRefundNum;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsThumbnail() {
            return goodsThumbnail;
        }

        public void setGoodsThumbnail(String goodsThumbnail) {
            this.goodsThumbnail = goodsThumbnail;
        }

        public String getInitiativeRefundNum() {
            return initiativeRefundNum;
        }

        public void setInitiativeRefundNum(String initiativeRefundNum) {
            this.initiativeRefundNum = initiativeRefundNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderGoodsId() {
            return orderGoodsId;
        }

        public void setOrderGoodsId(String orderGoodsId) {
            this.orderGoodsId = orderGoodsId;
        }

        public String getOrderMasterId() {
            return orderMasterId;
        }

        public void setOrderMasterId(String orderMasterId) {
            this.orderMasterId = orderMasterId;
        }

        public String getOrderSubId() {
            return orderSubId;
        }

        public void setOrderSubId(String orderSubId) {
            this.orderSubId = orderSubId;
        }

        public String getPurchasePrice() {
            return purchasePrice;
        }

        public void setPurchasePrice(String purchasePrice) {
            this.purchasePrice = purchasePrice;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public String getRowspan() {
            return rowspan;
        }

        public void setRowspan(String rowspan) {
            this.rowspan = rowspan;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getSupplyAllAmount() {
            return supplyAllAmount;
        }

        public void setSupplyAllAmount(String supplyAllAmount) {
            this.supplyAllAmount = supplyAllAmount;
        }

        public String getSupplyEnterpriseName() {
            return supplyEnterpriseName;
        }

        public void setSupplyEnterpriseName(String supplyEnterpriseName) {
            this.supplyEnterpriseName = supplyEnterpriseName;
        }

        public String getSupplyId() {
            return supplyId;
        }

        public void setSupplyId(String supplyId) {
            this.supplyId = supplyId;
        }

        public String getSupplyPurchasePrice() {
            return supplyPurchasePrice;
        }

        public void setSupplyPurchasePrice(String supplyPurchasePrice) {
            this.supplyPurchasePrice = supplyPurchasePrice;
        }

        public String getSupplyRefundAmount() {
            return supplyRefundAmount;
        }

        public void setSupplyRefundAmount(String supplyRefundAmount) {
            this.supplyRefundAmount = supplyRefundAmount;
        }

        public String getUpcCode() {
            return upcCode;
        }

        public void setUpcCode(String upcCode) {
            this.upcCode = upcCode;
        }

        /**
         * Declared after the accessors that use them, which Java allows; the supply-prefixed
         * fields sit beside same-named unprefixed ones such as purchasePrice and refundAmount, and
         * no code here links the two sets.
         */
        private String skuCode;
        private String skuName;
        private String specification;
        private String supplyAllAmount;
        private String supplyEnterpriseName;
        private String supplyId;
        private String supplyPurchasePrice;
        private String supplyRefundAmount;
        private String upcCode;


    }
}
