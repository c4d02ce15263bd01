/*
 * Sends the make-up and return action for one purchase order: chained setters fill the order id
 * plus the spread status, amount and remark, all as Strings, so the amount goes out as whatever
 * text the caller formats, such as "12.50".
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   :退货+商品补差价
 */
public final class GoodsMakeUpAndRefundApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/order/goodsMakeUpAndReturn"; }

    private String spreadStatus;//是否差额状态
    private String id;//采购单id
    private String spreadAmount;//差额订单金额
    private String spreadRemark;//差额订单备注

    public GoodsMakeUpAndRefundApi setId(String id) {
        this.id = id;
        return this;
    }
    public GoodsMakeUpAndRefundApi setSpreadStatus(String spreadStatus) {
        this.spreadStatus = spreadStatus;
        return this;
    }
    public GoodsMakeUpAndRefundApi setSpreadAmount(String spreadAmount) {
        this.spreadAmount = spreadAmount;
        return this;
    }
    public GoodsMakeUpAndRefundApi setSpreadRemark(String spreadRemark) {
        this.spreadRemark = spreadRemark;
        return this;
    }

}
