/*
 * Pages through the orders of one group activity: chained setters set the activity id, a search
 * term matched against order number or user name, and the page number and size. Unset ints stay 0,
 * so both paging values are set before the request is sent; the nested Serializable Bean declares
 * no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * description:获取活动对应的订单列表接口
 */
public final class GpActivityOrderListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/activityOrderList";
    }
    private String activityId;//活动id
    private String searchName; //订单号或用户名称
    private int pageNum;  //页码
    private int pageSize;  //每页条数

    public GpActivityOrderListApi setActivityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public GpActivityOrderListApi setSearchName(String searchName) {
        this.searchName = searchName;
        return this;
    }

    public GpActivityOrderListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GpActivityOrderListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public final static class Bean implements Serializable{
    }
}
