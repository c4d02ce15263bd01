/*
 * Fetches the merchant wallet from the shopPurse endpoint without parameters. Bean carries the
 * reply: five boxed Double amounts, plus the bank card number and bank name as strings.
 * Serializable lets a Bean be passed whole as a serialized object.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * desc   : 商户钱包
 */
public final class ShopPurseApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyaccount/shopPurse";
    }

    public static final class Bean implements Serializable {

        /**
         * Each amount is a boxed Double and stays null when the reply omits it, so unboxing one to
         * double throws NullPointerException.
         */
        private Double accumulativePrice;

        public Double getAccumulativePrice() {
            return accumulativePrice;
        }

        public void setAccumulativePrice(Double accumulativePrice) {
            this.accumulativePrice = accumulativePrice;
        }

        private Double awaitPrice;

        public Double getAwaitPrice() {
            return awaitPrice;
        }

        public void setAwaitPrice(Double awaitPrice) {
            this.awaitPrice = awaitPrice;
        }

        /**
         * Stored as whatever string the reply holds; nothing here masks or formats the card
         * number.
         */
        private String bankCard;

        public String getBankCard() {
            return bankCard;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        private String bankName;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        private Double hasWithdrawPrice;

        public Double getHasWithdrawPrice() {
            return hasWithdrawPrice;
        }

        public void setHasWithdrawPrice(Double hasWithdrawPrice) {
            this.hasWithdrawPrice = hasWithdrawPrice;
        }

        /**
         * Nothing here checks that mayWithdrawPrice, hasWithdrawPrice and the other amounts agree
         * with each other; each is taken as sent.
         */
        private Double mayWithdrawPrice;

        public Double getMayWithdrawPrice() {
            return mayWithdrawPrice;
        }

        public void setMayWithdrawPrice(Double mayWithdrawPrice) {
            this.mayWithdrawPrice = mayWithdrawPrice;
        }

        private Double totalPrice;

        public Double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Double totalPrice) {
            this.totalPrice = totalPrice;
        }
    }
}
