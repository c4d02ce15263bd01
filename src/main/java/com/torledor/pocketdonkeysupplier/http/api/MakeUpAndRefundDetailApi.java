/*
 * Describes the detail request for a purchase order's make-up and return-refund figures, keyed by
 * one id. Bean is the Serializable result: three int flags, a make-up status, three Double amounts
 * and a list of MakeUpAndRefundGoodsDto goods rows.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.MakeUpAndRefundGoodsDto;

import java.io.Serializable;
import java.util.List;

public final class MakeUpAndRefundDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/makeUpAndReturnRefundDetail";
    }

    /**
     * Request parameter; it stays null until setId is called.
     */
    private String id;

    public MakeUpAndRefundDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Serializing a Bean also serializes each element of list, so every element must itself be
     * Serializable or writing fails with NotSerializableException.
     */
    public static final class Bean implements Serializable{

        /**
         * Primitive ints default to 0, so a flag that was never set reads the same as an explicit
         * 0.
         */
        private int isMoreAndLess;
        private int isMakeUp;
        private int isReturnPrice;
        private List<MakeUpAndRefundGoodsDto>  list;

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

        public List<MakeUpAndRefundGoodsDto> getList() {
            return list;
        }

        public void setList(List<MakeUpAndRefundGoodsDto> list) {
            this.list = list;
        }

        /**
         * Returns a boxed Double that can be null; unboxing it into a double, for example in
         * arithmetic, throws NullPointerException.
         */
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

        /**
         * Being boxed, an unset amount stays null rather than 0.0, unlike makeUpStatus, which is a
         * primitive and defaults to 0.
         */
        private  Double makeUpPrice;
        private  int makeUpStatus;
        private  Double returnPrice;
        private  Double totalMoreTotal;

    }
}
