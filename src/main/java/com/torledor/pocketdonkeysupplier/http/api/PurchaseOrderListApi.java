/*
 * Fetches one page of orders filtered by many optional criteria and describes each returned order
 * in Bean. The caller chains setters to fill only the filters it needs, plus pageNum and pageSize,
 * and the client sends them to the list path. Bean carries a subset of the detail Bean's fields
 * plus goodsCNum and transitAmount, is Serializable, and keeps amount as a Double.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;

import java.io.Serializable;
import java.util.List;

public final class PurchaseOrderListApi implements IRequestApi {

    /**
     * Every filter, including flag-like ones such as isMoreAndLessOrder and
     * initiativeRefundStatus, is a String, while the matching Bean fields are ints. A filter value
     * is therefore passed as text, e.g. "1", while the response gives the number 1.
     */
    private String productType;
    private String isMoreAndLessOrder;
    private String initiativeRefundStatus;
    private String distributionMode;
    private String isApplyAfterSale;
    private String dateType;
    private String startTime;
    private String endTime;
    private String searchKey;
    private String purchaseId;
    private String status;
    private String isDeliveryType;
    /**
     * Boxed Integer, so the page fields stay null until set rather than defaulting to 0.
     */
    private Integer pageSize;
    private Integer pageNum;

    @Override
    public String getApi() {
        // Relative path; the client joins it to the configured server address.
        return "api/purchase/order/list";
    }

    /**
     * Each setter stores its argument and returns this, e.g. new
     * PurchaseOrderListApi().setStatus("2").setPageNum(1).setPageSize(10).
     */
    public PurchaseOrderListApi setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public PurchaseOrderListApi setIsMoreAndLessOrder(String isMoreAndLessOrder) {
        this.isMoreAndLessOrder = isMoreAndLessOrder;
        return this;
    }

    public PurchaseOrderListApi setInitiativeRefundStatus(String initiativeRefundStatus) {
        this.initiativeRefundStatus = initiativeRefundStatus;
        return this;
    }

    public PurchaseOrderListApi setDistributionMode(String distributionMode) {
        this.distributionMode = distributionMode;
        return this;
    }

    /**
     * The filter is named isApplyAfterSale, while the Bean field is isAfterSale, so copying values
     * between them by matching names misses this pair.
     */
    public PurchaseOrderListApi setIsApplyAfterSale(String isApplyAfterSale) {
        this.isApplyAfterSale = isApplyAfterSale;
        return this;
    }

    public PurchaseOrderListApi setDateType(String dateType) {
        this.dateType = dateType;
        return this;
    }

    public PurchaseOrderListApi setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public PurchaseOrderListApi setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public PurchaseOrderListApi setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        return this;
    }

    public PurchaseOrderListApi setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

    public PurchaseOrderListApi setStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * The filter isDeliveryType and the Bean field deliveryType have different names and types
     * (String and int), so they are not interchangeable.
     */
    public PurchaseOrderListApi setIsDeliveryType(String isDeliveryType) {
        this.isDeliveryType = isDeliveryType;
        return this;
    }

    public PurchaseOrderListApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Passing null leaves pageNum unset, the same as never calling this setter.
     */
    public PurchaseOrderListApi setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
        return this;
    }
    /**
     * Serializable lets a Bean go through Java serialization, which only succeeds if goodsList and
     * every PurchaseOrderGoodsDto in it are serializable too.
     */
    public final static class Bean implements Serializable {

        /**
         * amount is a boxed Double here but a String in the detail Bean, so moving a value between
         * them needs conversion, and a null here throws if unboxed.
         */
        private Double amount;
        private int distributionMode;
        /**
         * goodsCNum exists in this list Bean but not in the detail Bean; as a primitive int it
         * reads 0 when absent.
         */
        private int goodsCNum;
        private int isAfterSale;
        /**
         * The is-prefixed fields are ints, not booleans; compare them with numbers, and expect 0
         * when the response left them out.
         */
        private int isMoreAndLessOrder;
        private int isOverDisableRefundTime;
        private int isPickUp;
        private int isMakeUp;
        private int isReturnPrice;
        /**
         * makeUpPrice, returnPrice and supplyInitiativeRefundAmount are boxed Double and stay null
         * when absent, so check for null before unboxing, e.g. before double p = getReturnPrice().
         */
        private Double makeUpPrice;
        private Double returnPrice;
        private int makeUpStatus;
        /**
         * initiativeRefundStatus is an int code in the response, while the filter with the same
         * name on the request is a String.
         */
        private int initiativeRefundStatus;
        private Double supplyInitiativeRefundAmount;
        private String shelfContent;
        private int isShowBatchPickUp;

        public int getIsOverDisableRefundTime() {
            return isOverDisableRefundTime;
        }

        public void setIsOverDisableRefundTime(int isOverDisableRefundTime) {
            this.isOverDisableRefundTime = isOverDisableRefundTime;
        }

        public int getIsAfterSale() {
            return isAfterSale;
        }

        public void setIsAfterSale(int isAfterSale) {
            this.isAfterSale = isAfterSale;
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

        /**
         * These fields are declared after the first block of accessors; Java allows this, and it
         * does not change how they are filled.
         */
        private List<PurchaseOrderGoodsDto> goodsList;
        private String id;
        private String shelfNum;
        private String sn;
        /**
         * status is the numeric code and statusStr its text form; they are set independently, and
         * nothing here checks that they agree.
         */
        private int status;
        private String statusStr;
        /**
         * transitAmount exists only in this list Bean, not in the detail Bean, so data from the
         * detail response has no such value.
         */
        private Double transitAmount;
        private int deliveryType;
        private String expectedDeliveryTime;
        private String expectedDeliveryTimeStr;

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public int getDistributionMode() {
            return distributionMode;
        }

        public void setDistributionMode(int distributionMode) {
            this.distributionMode = distributionMode;
        }

        public int getGoodsCNum() {
            return goodsCNum;
        }

        public void setGoodsCNum(int goodsCNum) {
            this.goodsCNum = goodsCNum;
        }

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
         * Returns the boxed Double as stored, so a null transitAmount reaches the caller
         * unchanged.
         */
        public Double getTransitAmount() {
            return transitAmount;
        }

        public void setTransitAmount(Double transitAmount) {
            this.transitAmount = transitAmount;
        }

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
