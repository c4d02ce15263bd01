package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One step of a purchase order's progress. Status 21 (initiative refund) and 22 (price
 * difference) carry the goods concerned.
 */
public class OrderProgressListDto implements Serializable {

    private int status;
    private String statusText;
    private String memo;
    private String createTime;
    private String reason;//原因
    private String operatorName;//操作人
    private List<GoodsListDto> goodsList;

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getMemo() {
        return memo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReason() {
        return reason;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public List<GoodsListDto> getGoodsList() {
        return goodsList;
    }

    public static class GoodsListDto implements Serializable {

        private String name;
        private String refundNum;//退款数量
        private String supplyRefundAmount;//退款金额
        /**
         * 0 no price difference, 1 still owed by the purchaser, 2 refunded to the purchaser.
         */
        private int spreadStatus;
        private String spreadAmount;//差价金额

        public String getName() {
            return name;
        }

        public String getRefundNum() {
            return refundNum;
        }

        public String getSupplyRefundAmount() {
            return supplyRefundAmount;
        }

        public int getSpreadStatus() {
            return spreadStatus;
        }

        public String getSpreadAmount() {
            return spreadAmount;
        }
    }
}
