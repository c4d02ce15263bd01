/*
 * Defines the call that edits a purchase order's make-up and return-refund detail: the order id is
 * set on the outer request through a chained setter, while the nested Bean groups the flags, the
 * amounts and the per-goods list of MakeUpAndRefundGoodsDto.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.MakeUpAndRefundGoodsDto;

import java.io.Serializable;
import java.util.List;

/**
 * desc   :编辑采购单的差额信息
 */
public final class EditMakeUpAndRefundDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/editMakeUpAndReturnRefundDetail";
    }

    /**
     * Only field of the request itself; setId returns this, so it can follow the constructor
     * directly, as in new EditMakeUpAndRefundDetailApi().setId(orderId).
     */
    private String id;

    public EditMakeUpAndRefundDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Bean implements Serializable, so Java serialization of it succeeds only if every list
     * element, a MakeUpAndRefundGoodsDto, is serializable too.
     */
    public final static class Bean implements Serializable{

        private int isMoreAndLess;
        private int isMakeUp;
        private int isReturnPrice;
        /**
         * Amounts are boxed Double and stay null when unset, unlike the int flags, which default
         * to 0; unboxing a null into a double throws NullPointerException, so check before
         * arithmetic.
         */
        private Double makeUpPrice;
        private int makeUpStatus;
        private Double returnPrice;
        private Double totalMoreTotal;
        private List<MakeUpAndRefundGoodsDto> list;

        public int getIsMoreAndLess() {
            return isMoreAndLess;
        }

        public void setIsMoreAndLess(int isMoreAndLess) {
            this.isMoreAndLess = isMoreAndLess;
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

        public Double getTotalMoreTotal() {
            return totalMoreTotal;
        }

        public void setTotalMoreTotal(Double totalMoreTotal) {
            this.totalMoreTotal = totalMoreTotal;
        }

        public List<MakeUpAndRefundGoodsDto> getList() {
            return list;
        }

        public void setList(List<MakeUpAndRefundGoodsDto> list) {
            this.list = list;
        }

    }
}
