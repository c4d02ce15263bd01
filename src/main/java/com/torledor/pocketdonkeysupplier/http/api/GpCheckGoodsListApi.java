/*
 * Pages through the goods list of the group activity service, filtered by goods name;
 * setSearchName, setPageNum and setPageSize each return the request, and the int paging fields
 * stay 0 until set.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:查询商品列表的接口
 */
public final class GpCheckGoodsListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/SupplyGroupActivity/checkGoodsList";
    }
    private String searchName; //商品名称
    private int pageNum;  //页码
    private int pageSize;  //每页条数

    public GpCheckGoodsListApi setSearchName(String searchName) {
        this.searchName = searchName;
        return this;
    }

    public GpCheckGoodsListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GpCheckGoodsListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public final static class Bean {
    }
}
