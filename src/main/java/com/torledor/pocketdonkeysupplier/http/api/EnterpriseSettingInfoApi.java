/*
 * Defines the merchant settings call of the enterprise-info service; the request declares no
 * fields, and the nested Serializable Bean holds the settings. Money values and logistics times
 * are all Strings, so callers parse them before comparing or computing; only pickUpOrder is an
 * int.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * description:商家设置接口
 */
public final class EnterpriseSettingInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/enterpriseSettingInfo";
    }

    /**
     * Holds only String and int fields, so Java serialization of a Bean needs no further types to
     * be serializable.
     */
    public final static class Bean  implements Serializable {

        private String adminPhone;//管理员手机号
        private String supplyEnterpriseId;//商家id
        private String contactPhone;//联系电话
        /**
         * Kept as text; parsing with new BigDecimal(startAmount) keeps a value such as "0.10"
         * exact, while a null throws NullPointerException and an empty string throws
         * NumberFormatException.
         */
        private String startAmount;//起购金额
        private String deliveryAmount;//起送金额
        private String packingCharge;//打包费
        /**
         * An unset int reads as 0, which matches neither of the two modes in the note, so readers
         * handle that case.
         */
        private int pickUpOrder;	//接单模式（1：手动接单，2：自动接单）
        /**
         * The band bounds are run together in the names: 0100 is 0 to 100, 100500 is 100 to 500,
         * 5001000 is 500 to 1000, and a bare 1000 is above 1000.
         */
        private String logisticsTime0100;//0~100物流时效
        private String logisticsTime100500;//100~500物流时效
        private String logisticsTime5001000;//500~1000物流时效
        private String logisticsTime1000;//1000+物流时效

        public String getAdminPhone() {
            return adminPhone;
        }

        public void setAdminPhone(String adminPhone) {
            this.adminPhone = adminPhone;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getDeliveryAmount() {
            return deliveryAmount;
        }

        public void setDeliveryAmount(String deliveryAmount) {
            this.deliveryAmount = deliveryAmount;
        }

        public String getLogisticsTime0100() {
            return logisticsTime0100;
        }

        public void setLogisticsTime0100(String logisticsTime0100) {
            this.logisticsTime0100 = logisticsTime0100;
        }

        public String getLogisticsTime1000() {
            return logisticsTime1000;
        }

        public void setLogisticsTime1000(String logisticsTime1000) {
            this.logisticsTime1000 = logisticsTime1000;
        }

        public String getLogisticsTime100500() {
            return logisticsTime100500;
        }

        public void setLogisticsTime100500(String logisticsTime100500) {
            this.logisticsTime100500 = logisticsTime100500;
        }

        public String getLogisticsTime5001000() {
            return logisticsTime5001000;
        }

        public void setLogisticsTime5001000(String logisticsTime5001000) {
            this.logisticsTime5001000 = logisticsTime5001000;
        }

        public String getPackingCharge() {
            return packingCharge;
        }

        public void setPackingCharge(String packingCharge) {
            this.packingCharge = packingCharge;
        }

        public int getPickUpOrder() {
            return pickUpOrder;
        }

        public void setPickUpOrder(int pickUpOrder) {
            this.pickUpOrder = pickUpOrder;
        }

        public String getStartAmount() {
            return startAmount;
        }

        public void setStartAmount(String startAmount) {
            this.startAmount = startAmount;
        }

        public String getSupplyEnterpriseId() {
            return supplyEnterpriseId;
        }

        public void setSupplyEnterpriseId(String supplyEnterpriseId) {
            this.supplyEnterpriseId = supplyEnterpriseId;
        }
    }
}
