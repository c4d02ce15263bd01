/*
 * Describes a request to the fixed path returned by getApi, plus a Bean that holds eleven account
 * amount fields as text, each with a plain getter and setter. The request class declares no fields
 * of its own, so it carries no parameters beyond its path. Bean does no arithmetic: the totals are
 * stored as set rather than computed from the distribution and purchase figures, and every field
 * stays null until it is set.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public final class AccountAssetsApi implements IRequestApi {

    @Override
    public String getApi() {
        // The path has no host part and no leading slash, so it depends on a base address
        // configured elsewhere in the HTTP setup.
        return "api/supplyaccount/accountInfo";
    }

    /**
     * Implements Serializable, and every field is a String, so an instance can be written with
     * Java serialization without any other types being involved.
     */
    public static final class Bean implements Serializable {
        /**
         * Amounts are kept as strings, so any caller that sums or compares them has to parse them
         * first. A value such as "12.50" stays exactly as it was set, with no rounding or
         * normalising.
         */
        private String distributionServiceFee;
        private String distributionSettledAmount;
        private String distributionWaitSettleAmount;
        private String purchaseServiceFee;
        private String purchaseSettledAmount;
        private String purchaseWaitSettleAmount;
        /**
         * totalAmount is a field of its own. Nothing here checks that it equals any sum of the
         * other ten amounts, so a mismatch between them passes through unnoticed.
         */
        private String totalAmount;
        private String totalDistributionSettleAmount;
        private String totalPurchaseSettleAmount;
        private String totalSettledAmount;
        private String totalWaitSettleAmount;

        public String getDistributionServiceFee() {
            return distributionServiceFee;
        }

        public void setDistributionServiceFee(String distributionServiceFee) {
            this.distributionServiceFee = distributionServiceFee;
        }

        public String getDistributionSettledAmount() {
            return distributionSettledAmount;
        }

        public void setDistributionSettledAmount(String distributionSettledAmount) {
            this.distributionSettledAmount = distributionSettledAmount;
        }

        public String getDistributionWaitSettleAmount() {
            return distributionWaitSettleAmount;
        }

        public void setDistributionWaitSettleAmount(String distributionWaitSettleAmount) {
            this.distributionWaitSettleAmount = distributionWaitSettleAmount;
        }

        public String getPurchaseServiceFee() {
            return purchaseServiceFee;
        }

        public void setPurchaseServiceFee(String purchaseServiceFee) {
            this.purchaseServiceFee = purchaseServiceFee;
        }

        public String getPurchaseSettledAmount() {
            return purchaseSettledAmount;
        }

        public void setPurchaseSettledAmount(String purchaseSettledAmount) {
            this.purchaseSettledAmount = purchaseSettledAmount;
        }

        public String getPurchaseWaitSettleAmount() {
            return purchaseWaitSettleAmount;
        }

        public void setPurchaseWaitSettleAmount(String purchaseWaitSettleAmount) {
            this.purchaseWaitSettleAmount = purchaseWaitSettleAmount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getTotalDistributionSettleAmount() {
            return totalDistributionSettleAmount;
        }

        public void setTotalDistributionSettleAmount(String totalDistributionSettleAmount) {
            this.totalDistributionSettleAmount = totalDistributionSettleAmount;
        }

        public String getTotalPurchaseSettleAmount() {
            return totalPurchaseSettleAmount;
        }

        public void setTotalPurchaseSettleAmount(String totalPurchaseSettleAmount) {
            this.totalPurchaseSettleAmount = totalPurchaseSettleAmount;
        }

        public String getTotalSettledAmount() {
            return totalSettledAmount;
        }

        public void setTotalSettledAmount(String totalSettledAmount) {
            this.totalSettledAmount = totalSettledAmount;
        }

        public String getTotalWaitSettleAmount() {
            return totalWaitSettleAmount;
        }

        public void setTotalWaitSettleAmount(String totalWaitSettleAmount) {
            this.totalWaitSettleAmount = totalWaitSettleAmount;
        }
    }
}
