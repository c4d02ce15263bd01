/*
 * Loads one goods for the id set through setId and reads the reply into Bean. Bean carries the
 * name and code, thumbnail, carousel and detail pictures, goods type, first- and second-level
 * category, brand, calculation unit, status flags and skus. Each category, brand and unit comes as
 * an id paired with its name, so an edit screen can show the name and send the id.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 商品详情. One goods with its pictures and skus, by id.
 */
public final class GoodsDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/goodsDetail";
    }

    private String id;

    public GoodsDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private String name;
        private String goodsCode;
        private String thumbnail;
        /**
         * Image addresses for the carousel and the detail section, kept as separate lists; either
         * may be null if the reply lacks it.
         */
        private List<String> swapperPic;
        private List<String> detailPic;
        /**
         * goodsTypeId, categoryId and secondCategoryId are ids only; the names shown come from
         * categoryName and secondCategoryName, and the goods type has no name field here.
         */
        private String goodsTypeId;
        private String categoryId;
        private String categoryName;
        private String secondCategoryId;
        private String secondCategoryName;
        private String brandId;
        private String brandName;
        /**
         * An int, not a boolean; the unit id and name beside it describe the unit it refers to.
         */
        private int isUseCalculateUnit;
        private String calculateUnitId;
        private String calculateUnitName;
        private String footNote;
        private String purchaseSale;
        /**
         * status, auditStatus and isAudit are three separate int codes from the server; none of
         * them is derived from the others here.
         */
        private int status;
        private int auditStatus;
        private int isAudit;
        /** Same sku type as AddGoodsApi, so the edit screen can send them back as they are. */
        private List<AddGoodsApi.Bean.SkuBean> sku;

        public String getName() {
            return name;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public List<String> getSwapperPic() {
            return swapperPic;
        }

        public List<String> getDetailPic() {
            return detailPic;
        }

        public String getGoodsTypeId() {
            return goodsTypeId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getSecondCategoryId() {
            return secondCategoryId;
        }

        public String getSecondCategoryName() {
            return secondCategoryName;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public int getIsUseCalculateUnit() {
            return isUseCalculateUnit;
        }

        public String getCalculateUnitId() {
            return calculateUnitId;
        }

        public String getCalculateUnitName() {
            return calculateUnitName;
        }

        public String getFootNote() {
            return footNote;
        }

        public String getPurchaseSale() {
            return purchaseSale;
        }

        public int getStatus() {
            return status;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public int getIsAudit() {
            return isAudit;
        }

        public List<AddGoodsApi.Bean.SkuBean> getSku() {
            return sku;
        }
    }
}
