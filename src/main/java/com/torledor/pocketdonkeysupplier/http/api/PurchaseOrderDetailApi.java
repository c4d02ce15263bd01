/*
 * Fetches the full detail of one order by id and describes the reply in Bean. The caller sets the
 * order id, and the client sends it to the detail path. The reply fills Bean's fields: address
 * parts, amount, times, status code and text, goods lines, and int flags and boxed prices for
 * make-up, price return and supplier-initiated refund. Unlike the list entry in
 * PurchaseOrderListApi, this Bean is not Serializable and keeps amount as a String, so values
 * cannot be copied between the two without conversion.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;

import java.util.List;

public final class PurchaseOrderDetailApi implements IRequestApi {

    /**
     * 订单id
     */

    private String id;

    @Override
    public String getApi() {
        return "api/purchase/order/detail";
    }

    public PurchaseOrderDetailApi setId(String id) {
        this.id = id;
        return this;
    }


    /**
     * Bean has a no-argument constructor and a plain get/set pair for each field, with no checks,
     * so every getter returns exactly what was last stored.
     */
    public final static class Bean {

        /**
         * The address is split across province, city, area and this detail part. A full line means
         * joining them, e.g. province + city + area + addressDetail, and any of the parts may be
         * null.
         */
        private String addressDetail;
        private String afterSaleId;
        private String afterSaleSn;
        /**
         * amount is text here, not a number, so arithmetic needs parsing first. For example,
         * Double.parseDouble("12.50") gives 12.5, while parsing a null amount throws
         * NullPointerException.
         */
        private String amount;
        private String area;
        private String city;
        /**
         * createTime, orderTimeoutTime and expectedDeliveryTime are Strings whose format this
         * class does not fix, so callers parse them themselves.
         */
        private String createTime;
        /**
         * distributionMode, isPickUp and deliveryType are int codes whose values are not named
         * here; an absent value reads 0.
         */
        private int distributionMode;
        private int isPickUp;
        private int deliveryType;
        /**
         * Stored independently of expectedDeliveryTimeStr, so updating one leaves the other
         * unchanged.
         */
        private String expectedDeliveryTime;
        private String expectedDeliveryTimeStr;
        /**
         * Null when never set, so check it before iterating.
         */
        private List<PurchaseOrderGoodsDto> goodsList;
        private String id;
        /**
         * The is-prefixed fields are ints rather than booleans, so callers compare them with
         * numbers, and a field missing from the response stays 0.
         */
        private int isAfterSale;
        private String masterOrderId;
        private String orderTimeoutTime;
        private int payType;
        private String phone;
        private String province;
        private String purchaseEnterpriseName;
        private String remark;
        /**
         * secondTime is a primitive int and timeOver a boxed Long. An absent secondTime reads 0,
         * while an absent timeOver reads null, and unboxing it, as in long t = getTimeOver(),
         * throws NullPointerException.
         */
        private int secondTime;
        private String shelfNum;
        private String sn;
        /**
         * status is the numeric code and statusStr its text form; they are set independently, and
         * nothing here checks that they agree.
         */
        private int status;
        private String statusStr;
        private Long timeOver;
        private String userName;
        private int isMoreAndLessOrder;
        private int isOverDisableRefundTime;
        private int isMakeUp;
        private int isReturnPrice;
        /**
         * makeUpPrice, returnPrice and supplyInitiativeRefundAmount are boxed Double, so they stay
         * null when absent. double p = getMakeUpPrice() then throws NullPointerException, so check
         * for null before unboxing.
         */
        private Double makeUpPrice;
        private Double returnPrice;
        /**
         * makeUpStatus and initiativeRefundStatus are int codes whose meanings are not defined in
         * this class; both read 0 when absent.
         */
        private int makeUpStatus;
        private int initiativeRefundStatus;
        private Double supplyInitiativeRefundAmount;
        /**
         * shelfContent and shelfNum are separate String fields; setting one does not fill the
         * other.
         */
        private String shelfContent;
        private int isShowBatchPickUp;

        public int getIsOverDisableRefundTime() {
            return isOverDisableRefundTime;
        }

        public void setIsOverDisableRefundTime(int isOverDisableRefundTime) {
            this.isOverDisableRefundTime = isOverDisableRefundTime;
        }

        public int getIsPickUp() {
            return isPickUp;
        }

        public void setIsPickUp(int isPickUp) {
            this.isPickUp = isPickUp;
        }

        public int getIsMoreAndLessOrder() {
            return isMoreAndLessOrder;
        }

        public void setIsMoreAndLessOrder(int isMoreAndLessOrder) {
            this.isMoreAndLessOrder = isMoreAndLessOrder;
        }

        public int getIsMakeUp() {
            return isMakeUp;
        }

        public void setIsMakeUp(int isMakeUp) {
            this.isMakeUp = isMakeUp;
        }

        public int getIsReturnPrice() {
            return isReturnPrice;
        }

        public void setIsReturnPrice(int isReturnPrice) {
            this.isReturnPrice = isReturnPrice;
        }

        public Double getMakeUpPrice() {
            return makeUpPrice;
        }

        public void setMakeUpPrice(Double makeUpPrice) {
            this.makeUpPrice = makeUpPrice;
        }

        public int getMakeUpStatus() {
            return makeUpStatus;
        }

        public void setMakeUpStatus(int makeUpStatus) {
            this.makeUpStatus = makeUpStatus;
        }

        public Double getReturnPrice() {
            return returnPrice;
        }

        public void setReturnPrice(Double returnPrice) {
            this.returnPrice = returnPrice;
        }

        public int getInitiativeRefundStatus() {
            return initiativeRefundStatus;
        }

        public void setInitiativeRefundStatus(int initiativeRefundStatus) {
            this.initiativeRefundStatus = initiativeRefundStatus;
        }

        public Double getSupplyInitiativeRefundAmount() {
            return supplyInitiativeRefundAmount;
        }

        public void setSupplyInitiativeRefundAmount(Double supplyInitiativeRefundAmount) {
            this.supplyInitiativeRefundAmount = supplyInitiativeRefundAmount;
        }

        public String getShelfContent() {
            return shelfContent;
        }

        public void setShelfContent(String shelfContent) {
            this.shelfContent = shelfContent;
        }

        public int getIsShowBatchPickUp() {
            return isShowBatchPickUp;
        }

        public void setIsShowBatchPickUp(int isShowBatchPickUp) {
            this.isShowBatchPickUp = isShowBatchPickUp;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public String getAfterSaleId() {
            return afterSaleId;
        }

        public void setAfterSaleId(String afterSaleId) {
            this.afterSaleId = afterSaleId;
        }

        public String getAfterSaleSn() {
            return afterSaleSn;
        }

        public void setAfterSaleSn(String afterSaleSn) {
            this.afterSaleSn = afterSaleSn;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getDistributionMode() {
            return distributionMode;
        }

        public void setDistributionMode(int distributionMode) {
            this.distributionMode = distributionMode;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this Bean's
         * contents too.
         */
        public List<PurchaseOrderGoodsDto> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<PurchaseOrderGoodsDto> goodsList) {
            this.goodsList = goodsList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsAfterSale() {
            return isAfterSale;
        }

        public void setIsAfterSale(int isAfterSale) {
            this.isAfterSale = isAfterSale;
        }

        public String getMasterOrderId() {
            return masterOrderId;
        }

        public void setMasterOrderId(String masterOrderId) {
            this.masterOrderId = masterOrderId;
        }

        public String getOrderTimeoutTime() {
            return orderTimeoutTime;
        }

        public void setOrderTimeoutTime(String orderTimeoutTime) {
            this.orderTimeoutTime = orderTimeoutTime;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getPurchaseEnterpriseName() {
            return purchaseEnterpriseName;
        }

        public void setPurchaseEnterpriseName(String purchaseEnterpriseName) {
            this.purchaseEnterpriseName = purchaseEnterpriseName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSecondTime() {
            return secondTime;
        }

        public void setSecondTime(int secondTime) {
            this.secondTime = secondTime;
        }

        public String getShelfNum() {
            return shelfNum;
        }

        public void setShelfNum(String shelfNum) {
            this.shelfNum = shelfNum;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        /**
         * Returns the boxed Long as stored, so a null timeOver reaches the caller unchanged.
         */
        public Long getTimeOver() {
            return timeOver;
        }

        public void setTimeOver(Long timeOver) {
            this.timeOver = timeOver;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * The int code for the delivery type; it reads 0 when the response did not carry it.
         */
        public int getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(int deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getExpectedDeliveryTime() {
            return expectedDeliveryTime;
        }

        public void setExpectedDeliveryTime(String expectedDeliveryTime) {
            this.expectedDeliveryTime = expectedDeliveryTime;
        }

        /**
         * Returns only the stored text and does not derive it from expectedDeliveryTime.
         */
        public String getExpectedDeliveryTimeStr() {
            return expectedDeliveryTimeStr;
        }

        public void setExpectedDeliveryTimeStr(String expectedDeliveryTimeStr) {
            this.expectedDeliveryTimeStr = expectedDeliveryTimeStr;
        }
    }
}
