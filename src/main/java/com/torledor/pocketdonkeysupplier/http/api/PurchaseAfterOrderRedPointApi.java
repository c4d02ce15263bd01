/*
 * Requests two counters from the refund-order red-point endpoint. The request declares no fields,
 * so only the path is sent, and Bean carries the two ints from the reply.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class PurchaseAfterOrderRedPointApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/refundorder/afterOrderRedPoint";
    }

    public final static class Bean {

        /**
         * Both counters are primitive ints, so a value missing from the response reads 0 and
         * cannot be told apart from a real zero.
         */
        private int refundPoint;
        private int refundReturnGoodsPoint;

        public int getRefundPoint() {
            return refundPoint;
        }

        public void setRefundPoint(int refundPoint) {
            this.refundPoint = refundPoint;
        }

        public int getRefundReturnGoodsPoint() {
            return refundReturnGoodsPoint;
        }

        public void setRefundReturnGoodsPoint(int refundReturnGoodsPoint) {
            this.refundReturnGoodsPoint = refundReturnGoodsPoint;
        }
    }
}
