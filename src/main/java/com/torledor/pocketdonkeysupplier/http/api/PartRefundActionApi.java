/*
 * Describes the partial-refund action call; the outer class has no parameter fields and only names
 * the path. Bean gathers the refund's data: the master order id, a reason, a source type and a
 * list of RefundGoodsListDto rows. Each row names a goods item, its order goods and sub-order, the
 * supplier and the count to refund, all as strings.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

public final class PartRefundActionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/partRefundAction";
    }


    /**
     * Serializable, and the list element type RefundGoodsListDto implements Serializable too;
     * without that, writing a Bean with a non-empty list would fail.
     */
    public static final class Bean implements Serializable{

        private String masterOrderId;

        public String getMasterOrderId() {
            return masterOrderId;
        }

        public void setMasterOrderId(String masterOrderId) {
            this.masterOrderId = masterOrderId;
        }

        public List<RefundGoodsListDto> getRefundGoodsList() {
            return refundGoodsList;
        }

        public void setRefundGoodsList(List<RefundGoodsListDto> refundGoodsList) {
            this.refundGoodsList = refundGoodsList;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(String refundReason) {
            this.refundReason = refundReason;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        /**
         * Null until setRefundGoodsList is called; the setter keeps the caller's list object, so
         * later changes to that list show up here.
         */
        private List<RefundGoodsListDto> refundGoodsList   ;

        private String refundReason    ;

        private String sourceType        ;

         /**
          * Static nested, so instances hold no link to an enclosing Bean and can be built on their
          * own.
          */
         public static class RefundGoodsListDto implements Serializable{

             private String  goodsId;

             private String  orderGoodsId;

             private String orderSubId;

             /**
              * Count kept as a string; nothing here checks that it is a positive number.
              */
             private String refundNum;

             public String getGoodsId() {
                 return goodsId;
             }

             public void setGoodsId(String goodsId) {
                 this.goodsId = goodsId;
             }

             public String getOrderGoodsId() {
                 return orderGoodsId;
             }

             public void setOrderGoodsId(String orderGoodsId) {
                 this.orderGoodsId = orderGoodsId;
             }

             public String getOrderSubId() {
                 return orderSubId;
             }

             public void setOrderSubId(String orderSubId) {
                 this.orderSubId = orderSubId;
             }

             public String getRefundNum() {
                 return refundNum;
             }

             public void setRefundNum(String refundNum) {
                 this.refundNum = refundNum;
             }

             public String getSupplyId() {
                 return supplyId;
             }

             public void setSupplyId(String supplyId) {
                 this.supplyId = supplyId;
             }

             private String  supplyId      ;

         }
    }
}
