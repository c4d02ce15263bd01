/*
 * Asks for the delivery details of one order, chosen with setId, and returns a single Bean. The
 * Bean carries a delivery man's name and phone as well as an express company, a tracking number
 * and a list of tracking steps. Any of these fields may be null when the reply leaves it out.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.LogisticsInfoListDto;

import java.util.List;

/**
 * desc : 配送信息. Who delivers an order, or its express company, number and tracking.
 */
public final class PurchaseOrderDeliveryInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/deliveryInfo";
    }

    private String id;

    public PurchaseOrderDeliveryInfoApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private String sender;
        private String deliveryManName;
        private String deliveryManPhone;
        private String expressCompany;
        private String trackingNumber;
        /**
         * Tracking entries reuse LogisticsInfoListDto. The list is null, not empty, when the key
         * is absent from the reply.
         */
        private List<LogisticsInfoListDto> logistics;

        public String getSender() {
            return sender;
        }

        public String getDeliveryManName() {
            return deliveryManName;
        }

        public String getDeliveryManPhone() {
            return deliveryManPhone;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public String getTrackingNumber() {
            return trackingNumber;
        }

        public List<LogisticsInfoListDto> getLogistics() {
            return logistics;
        }
    }
}
