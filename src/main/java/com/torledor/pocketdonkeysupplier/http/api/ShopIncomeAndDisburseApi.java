/*
 * Asks for income and outlay totals for shop bills: six string filters set through chained setters
 * go to the endpoint from getApi, and Bean holds the two totals from the reply.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 *    desc   : 店铺账单收支合计
 */
public final class ShopIncomeAndDisburseApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyaccount/shopIncomeAndDisburse";
    }

    /**
     * These six filters have the same names as those of ShopBillApi, without its paging fields.
     */
    private String priceType;

    public ShopIncomeAndDisburseApi setPriceType(String priceType) {
        this.priceType = priceType;
        return this;
    }

    private String tradingType;

    public ShopIncomeAndDisburseApi setTradingType(String tradingType) {
        this.tradingType = tradingType;
        return this;
    }

    private String orderType;

    public ShopIncomeAndDisburseApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    /**
     * Every filter stays null until set, and none is checked for format here.
     */
    private String time;

    public ShopIncomeAndDisburseApi setTime(String time) {
        this.time = time;
        return this;
    }

    private String tradingStartTime;

    public ShopIncomeAndDisburseApi setTradingStartTime(String tradingStartTime) {
        this.tradingStartTime = tradingStartTime;
        return this;
    }

    private String tradingEndTime;

    public ShopIncomeAndDisburseApi setTradingEndTime(String tradingEndTime) {
        this.tradingEndTime = tradingEndTime;
        return this;
    }

    public static final class Bean implements Serializable {
        /**
         * Boxed Doubles, so either total can be null when the reply leaves it out; unboxing it
         * then throws NullPointerException.
         */
        private Double income;

        public Double getIncome() {
            return income;
        }

        public void setIncome(Double income) {
            this.income = income;
        }

        private Double disburse;

        public Double getDisburse() {
            return disburse;
        }

        public void setDisburse(Double disburse) {
            this.disburse = disburse;
        }
    }
}
