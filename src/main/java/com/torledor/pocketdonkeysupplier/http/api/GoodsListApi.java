/*
 * Builds the paged, filtered goods list query: chained setters fill the filter, sort and paging
 * fields, each returning the request, so one expression can set any subset while unset String
 * filters stay null. Each result row is a Bean with goods id, name, code, status, audit status,
 * stock and a purchase price range, plus an isSelect flag with its own accessors.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:商品列表
 */
public final class GoodsListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/goodsList";
    }

    private String secondCategoryId;//二级分类id
    private String keyword;//关键字
    /**
     * Works with sortType: per the notes, sortField stocks with sortType 2 orders by stock,
     * highest first.
     */
    private String sortField; //排序字段 default默认  stocks 库存 demoValue 销量
    private String sortType;//排列方式 1升序 2降序
    private String stocksStatus; //库存类型 1正常 2预警 3无货
    /**
     * Per its note a range of 0 to 0 means all stock levels, not out of stock only; for goods
     * without stock the note on stocksStatus gives 3.
     */
    private String stocksMin;//库存下限(其中，在库存下限为0，上限为0时代表所有)
    private String stocksMax;  //库存上限
    /**
     * The filter status is a String while Bean.status is an int, so they cannot be compared with
     * equals directly; "1".equals(1) is false.
     */
    private String status; //状态 1在售 2下架 3上架审核中 4审核失败 5上架被拒 6已废弃
    private String distribution;//配送方式 1仅自提，2配送+自提
    private String distribution1;//配送方式 1仅自提，2配送+自提
    /**
     * Both paging ints default to 0 if never set, so callers set them before sending.
     */
    private int pageNum;  //页码
    private int pageSize;  //每页条数


    public GoodsListApi setSecondCategoryId(String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
        return this;
    }

    public GoodsListApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public GoodsListApi setSortField(String sortField) {
        this.sortField = sortField;
        return this;
    }

    public GoodsListApi setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public GoodsListApi setStocksStatus(String stocksStatus) {
        this.stocksStatus = stocksStatus;
        return this;
    }

    public GoodsListApi setStocksMin(String stocksMin) {
        this.stocksMin = stocksMin;
        return this;
    }

    public GoodsListApi setStocksMax(String stocksMax) {
        this.stocksMax = stocksMax;
        return this;
    }

    public GoodsListApi setStatus(String status) {
        this.status = status;
        return this;
    }
    public GoodsListApi setDistribution(String distribution) {
        this.distribution = distribution;
        return this;
    }
    public GoodsListApi setDistribution1(String distribution1) {
        this.distribution1 = distribution1;
        return this;
    }

    public GoodsListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GoodsListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public final static class Bean {

        private String goodsId; //商品id
        /**
         * An int flag left unset reads as 0, which by its note means not group purchase.
         */
        private int isPurchase; //是否集采 0不是集采 1是集采
        private String goodsCode; //商品编号
        private String name; //商品名称
        private int status; //商品状态
        private String thumbnail; //缩略图
        private String stocks; //库存

        /**
         * Both prices are Strings, so text order misleads: "9" compares after "10"; parse them
         * before finding or comparing a range.
         */
        private String maxPurchasePrice;  //最大采购价
        private String minPurchasePrice;  //最小采购价
        private int auditStatus;  //审核状态 0待提交 1待审核 2审核失败 3已通过

        /**
         * Defaults to false; it has no note, and only isSelect() and setSelect touch it here.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getIsPurchase() {
            return isPurchase;
        }

        public void setIsPurchase(int isPurchase) {
            this.isPurchase = isPurchase;
        }

        public String getMaxPurchasePrice() {
            return maxPurchasePrice;
        }

        public void setMaxPurchasePrice(String maxPurchasePrice) {
            this.maxPurchasePrice = maxPurchasePrice;
        }

        public String getMinPurchasePrice() {
            return minPurchasePrice;
        }

        public void setMinPurchasePrice(String minPurchasePrice) {
            this.minPurchasePrice = minPurchasePrice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getStocks() {
            return stocks;
        }

        public void setStocks(String stocks) {
            this.stocks = stocks;
        }

    }
}
