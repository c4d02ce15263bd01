/*
 * Fetches the refunds made on one order, given the id set through setId. Bean holds the refund
 * time, amount and reason, and a list of refunded lines. Each line has its goods picture, name,
 * sku, supply purchase price, refunded quantity and refunded amount.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 主动退款记录. The refunds the supplier made on an order, by order id.
 */
public final class InitiativeRefundDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/initiativeRefundDetail";
    }

    private String id;

    public InitiativeRefundDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private String refundTime;
        /**
         * Money values are boxed Double, so they are null when the reply omits them; unboxing one
         * then throws a NullPointerException.
         */
        private Double refundAmount;
        private String reason;
        private List<ListDto> list;

        public String getRefundTime() {
            return refundTime;
        }

        public Double getRefundAmount() {
            return refundAmount;
        }

        public String getReason() {
            return reason;
        }

        public List<ListDto> getList() {
            return list;
        }

        public static final class ListDto {

            private String goodsThumbnail;
            private String name;
            private String skuName;
            private Double supplyPurchasePrice;
            /**
             * refundNum is a string while the amounts beside it are Double; parse it before
             * multiplying by supplyPurchasePrice.
             */
            private String refundNum;
            private Double supplyRefundAmount;

            public String getGoodsThumbnail() {
                return goodsThumbnail;
            }

            public String getName() {
                return name;
            }

            public String getSkuName() {
                return skuName;
            }

            public Double getSupplyPurchasePrice() {
                return supplyPurchasePrice;
            }

            public String getRefundNum() {
                return refundNum;
            }

            public Double getSupplyRefundAmount() {
                return supplyRefundAmount;
            }
        }
    }
}
