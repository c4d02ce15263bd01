/*
 * Fetches the full record of one after-sales order. A caller sets the id on a new instance, and
 * the reply fills one Bean. The Bean mixes display strings (status text, amounts, reasons, image
 * addresses) with int codes, two doubles and two nested lists: goods lines and progress steps,
 * both from the ui.dto package. It has only getters, so the screen reads it as parsed.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseAfterOrderProgressListDto;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;

import java.util.List;

/**
 * desc : 售后单详情. One after-sales order, by id.
 */
public final class PurchaseAfterOrderDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/refundorder/detail";
    }

    /**
     * This stays null until setId runs. setId returns this, so it can be chained into the request
     * call.
     */
    private String id;

    public PurchaseAfterOrderDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private String sn;
        private String orderMasterSn;
        private int type;
        private int status;
        private String statusStr;
        private String createTime;
        private String enterpriseName;
        private String phone;
        private String reason;
        private String detailReason;
        /**
         * The field stays null when the reply has no imageUrl key, and goodsList and progressList
         * behave the same way, so a reader checks for null before iterating.
         */
        private List<String> imageUrl;
        /**
         * refundAmount and supplyGoodsAllAmount are kept as strings, unlike makeUpPrice and
         * returnPrice, so they can be shown as given but cannot be computed with until they are
         * parsed.
         */
        private String refundAmount;
        private String supplyGoodsAllAmount;
        private int isMoreAndLessOrder;
        /** makeUpPrice and returnPrice are numbers: the screen subtracts one from the other. */
        private double makeUpPrice;
        /**
         * A double holds money inexactly, so a difference such as 10.1 - 10.0 comes out as
         * 0.09999999999999964. Format the result before showing it.
         */
        private double returnPrice;
        private List<PurchaseOrderGoodsDto> goodsList;
        private List<PurchaseAfterOrderProgressListDto> progressList;

        public String getSn() {
            return sn;
        }

        public String getOrderMasterSn() {
            return orderMasterSn;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getPhone() {
            return phone;
        }

        public String getReason() {
            return reason;
        }

        public String getDetailReason() {
            return detailReason;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public String getSupplyGoodsAllAmount() {
            return supplyGoodsAllAmount;
        }

        public int getIsMoreAndLessOrder() {
            return isMoreAndLessOrder;
        }

        public double getMakeUpPrice() {
            return makeUpPrice;
        }

        public double getReturnPrice() {
            return returnPrice;
        }

        public List<PurchaseOrderGoodsDto> getGoodsList() {
            return goodsList;
        }

        public List<PurchaseAfterOrderProgressListDto> getProgressList() {
            return progressList;
        }
    }
}
