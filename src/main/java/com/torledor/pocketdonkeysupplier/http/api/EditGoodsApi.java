/*
 * Defines the goods edit call for the hjq http layer: getApi returns the path the library
 * requests, and the nested Bean gathers one goods record with its ids, two category levels, flags,
 * unit settings, picture lists and SKU list. The outer class declares no fields, so the goods data
 * sits only in Bean. Its sku list reuses the SKU type nested in AddGoodsApi.Bean, so adding and
 * editing share one SKU shape, and a change to that type affects both.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * description:商品编辑接口
 */
public final class EditGoodsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/editGoods";
    }

    /**
     * Fields start as null or 0 until set, so an int flag left unset reads as 0, which by the
     * field notes means not group purchase, off the shelf and no unit in use.
     */
    public final static class Bean {

        private String id;//主键id
        private String brandId;//品牌名称id
        private String categoryId;//一级分类id
        private String secondCategoryId;//二级分类id
        private String goodsTypeId;//类型id
        private int isPurchase;//是否集采0=不是集采，1=是集采
        private String goodsCode;//商品编号
        private String thumbnail;//缩略图地址
        private String name;//名称
        private String footNote;//脚注
        private int status;//是否上下架 0下架 1上架
        /**
         * The unit id and name sit beside this flag; nothing here clears them when the flag is 0,
         * so callers keep the three consistent.
         */
        private int isUseCalculateUnit;//是否启用计量单位 0不启用 1启用
        private String calculateUnitId;//计量单位id
        private String calculateUnitName;//计量单位名称
        /**
         * The getters return the same List object given to the setters, so later changes a caller
         * makes to that list also show through here.
         */
        private List<String> swapperPic;//轮播图
        private List<String> detailPic;//详情图
        /**
         * Typed by AddGoodsApi.Bean.SkuBean rather than a type of its own, so this list holds the
         * same SKU objects the add call uses.
         */
        private List<AddGoodsApi.Bean.SkuBean> sku;//商品sku

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getGoodsTypeId() {
            return goodsTypeId;
        }

        public void setGoodsTypeId(String goodsTypeId) {
            this.goodsTypeId = goodsTypeId;
        }

        public int getIsPurchase() {
            return isPurchase;
        }

        public void setIsPurchase(int isPurchase) {
            this.isPurchase = isPurchase;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFootNote() {
            return footNote;
        }

        public void setFootNote(String footNote) {
            this.footNote = footNote;
        }

        public String getSecondCategoryId() {
            return secondCategoryId;
        }

        public void setSecondCategoryId(String secondCategoryId) {
            this.secondCategoryId = secondCategoryId;
        }

        /**
         * Returns null until setSku is called, so callers check before iterating.
         */
        public List<AddGoodsApi.Bean.SkuBean> getSku() {
            return sku;
        }

        public void setSku(List<AddGoodsApi.Bean.SkuBean> sku) {
            this.sku = sku;
        }

        public List<String> getDetailPic() {
            return detailPic;
        }

        public void setDetailPic(List<String> detailPic) {
            this.detailPic = detailPic;
        }

        public List<String> getSwapperPic() {
            return swapperPic;
        }

        public void setSwapperPic(List<String> swapperPic) {
            this.swapperPic = swapperPic;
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
        public int getIsUseCalculateUnit() {
            return isUseCalculateUnit;
        }

        public void setIsUseCalculateUnit(int isUseCalculateUnit) {
            this.isUseCalculateUnit = isUseCalculateUnit;
        }

        public String getCalculateUnitId() {
            return calculateUnitId;
        }

        public void setCalculateUnitId(String calculateUnitId) {
            this.calculateUnitId = calculateUnitId;
        }

        public String getCalculateUnitName() {
            return calculateUnitName;
        }

        public void setCalculateUnitName(String calculateUnitName) {
            this.calculateUnitName = calculateUnitName;
        }
    }
}
