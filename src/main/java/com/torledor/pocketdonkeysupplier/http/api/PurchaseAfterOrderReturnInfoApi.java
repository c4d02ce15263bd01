/*
 * Fetches the return shipping details of one refund order. The caller sets the return order id
 * with the chained setId, and the client sends it to the returninfo path. The reply fills Bean:
 * the express company, the tracking number, a numeric return type and a list of logistics entries.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.LogisticsInfoListDto;

import java.util.List;

public final class PurchaseAfterOrderReturnInfoApi implements IRequestApi {

    /**
     * id : 退货订单id
     */

    private String id;

    @Override
    public String getApi() {
        return "api/purchase/refundorder/returninfo";
    }

    public PurchaseAfterOrderReturnInfoApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class Bean {

        private String expressCompany;
        /**
         * returnType is an int code whose values are not named in this class; an absent value
         * reads 0.
         */
        private int returnType;
        private String trackingNumber;
        /**
         * Null when never set, so check it before iterating over the logistics entries.
         */
        private List<LogisticsInfoListDto> logistics;

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public int getReturnType() {
            return returnType;
        }

        public void setReturnType(int returnType) {
            this.returnType = returnType;
        }

        public String getTrackingNumber() {
            return trackingNumber;
        }

        public void setTrackingNumber(String trackingNumber) {
            this.trackingNumber = trackingNumber;
        }

        /**
         * Returns the stored list as is; any changes the caller makes to it are visible through
         * this Bean.
         */
        public List<LogisticsInfoListDto> getLogistics() {
            return logistics;
        }

        public void setLogistics(List<LogisticsInfoListDto> logistics) {
            this.logistics = logistics;
        }
    }
}
