/*
 * Builds the request for one page of refund orders, as the endpoint path shows, and describes each
 * returned entry. A caller creates an instance and chains the setters to fill only the filters it
 * needs. It then hands the instance to the EasyHttp client, which sends these fields as parameters
 * to the path from getApi. Nested Bean holds one listed entry: a goods count, the refund amount
 * and serial as text, a numeric status with its text, a type code and the goods lines.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;

import java.io.Serializable;
import java.util.List;

public final class PurchaseAfterOrderListApi implements IRequestApi {

    /**
     * Every filter is a String, including type and status, so numeric codes are passed as text,
     * for example "1" rather than 1.
     */
    private String type;
    private String dateType;
    private String startTime;
    private String endTime;
    private String searchKey;
    private String purchaseId;
    private String status;
    /**
     * pageSize and pageNum are boxed Integer, so they stay null until set instead of defaulting to
     * 0 as an int would.
     */
    private Integer pageSize;
    private Integer pageNum;

    @Override
    public String getApi() {
        // Relative path; the client joins it to the configured server address.
        return "api/purchase/refundorder/list";
    }

    /**
     * Each setter stores its argument and returns this so calls chain, e.g. new
     * PurchaseAfterOrderListApi().setType("1").setPageNum(1).setPageSize(20).
     */
    public PurchaseAfterOrderListApi setType(String type) {
        this.type = type;
        return this;
    }

    public PurchaseAfterOrderListApi setDateType(String dateType) {
        this.dateType = dateType;
        return this;
    }

    public PurchaseAfterOrderListApi setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public PurchaseAfterOrderListApi setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public PurchaseAfterOrderListApi setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        return this;
    }

    public PurchaseAfterOrderListApi setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

    public PurchaseAfterOrderListApi setStatus(String status) {
        this.status = status;
        return this;
    }

    public PurchaseAfterOrderListApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public PurchaseAfterOrderListApi setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    /**
     * Serializable lets a Bean go through Java serialization, which only succeeds if goodsList and
     * every PurchaseOrderGoodsDto in it are serializable too.
     */
    public final static class Bean implements Serializable {

        /**
         * Primitive int fields read 0 when never set, so a missing goods count and a real zero
         * look the same.
         */
        private int goodsCNum;
        private String id;
        private String refundAmount;
        private String sn;
        /**
         * status holds the numeric code and statusStr its text form; they are set separately, and
         * nothing here keeps them in step.
         */
        private int status;
        private String statusStr;
        private int type;
        /**
         * Null when never set, so check it before iterating.
         */
        private List<PurchaseOrderGoodsDto> goodsList;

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

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }



}
