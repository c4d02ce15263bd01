/*
 * Pairs a fixed goods-creation path with a Bean that models one goods record, and a nested SkuBean
 * list for its variants. The request class itself declares no fields, so the goods data exists
 * only in Bean. Bean and SkuBean both implement Serializable. No method here validates or derives
 * anything: every getter returns the stored value or reference unchanged.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

public final class AddGoodsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/addGoods";
    }

    public static final class Bean implements Serializable {
        private String brandId;
        private String categoryId;
        private String goodsTypeId;
        /**
         * isPurchase, status and isUseCalculateUnit are ints. When unset they read 0, which cannot
         * be told apart from a 0 set on purpose.
         */
        private int isPurchase;
        private String name;
        private String footNote;
        private String secondCategoryId;
        private int status;
        private String thumbnail;
        private int isUseCalculateUnit;
        /**
         * calculateUnitId and calculateUnitName are stored side by side with no link enforced
         * between them. Changing one does not update the other, and isUseCalculateUnit does not
         * clear either of them.
         */
        private String calculateUnitId;
        private String calculateUnitName;
        /**
         * The three lists are stored by reference: the setters keep the caller's list, and the
         * getters return that same list. Later edits to that list therefore change this Bean, and
         * each list is null until it is set.
         */
        private List<String> detailPic;
        private List<SkuBean> sku;
        private List<String> swapperPic;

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

        public List<String> getDetailPic() {
            return detailPic;
        }

        public void setDetailPic(List<String> detailPic) {
            this.detailPic = detailPic;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public void setSku(List<SkuBean> sku) {
            this.sku = sku;
        }

        public List<String> getSwapperPic() {
            return swapperPic;
        }

        public void setSwapperPic(List<String> swapperPic) {
            this.swapperPic = swapperPic;
        }

        /**
         * One SKU row. Its only constructor takes nine strings, so Java supplies no no-argument
         * constructor, and any code that builds a SkuBean directly has to pass all nine values.
         */
        public static class SkuBean implements Serializable {
            /**
             * Argument order matters because all nine parameters are Strings. Swapping
             * purchaseMinQuantity and purchaseMaxQuantity, for example, still compiles but stores
             * each value in the other's field.
             */
            public SkuBean(String id, String originPrice, String purchaseMinQuantity, String purchaseMaxQuantity, String purchasePrice, String purchaseStocks, String name, String specification, String upcCode) {
                this.id = id;
                this.originPrice = originPrice;
                this.purchaseMinQuantity = purchaseMinQuantity;
                this.purchaseMaxQuantity = purchaseMaxQuantity;
                this.purchasePrice = purchasePrice;
                this.purchaseStocks = purchaseStocks;
                this.name = name;
                this.specification = specification;
                this.upcCode = upcCode;
            }

            private String id;
            private String originPrice;
            /**
             * Quantities, prices and stock are strings. Nothing here parses them or checks that
             * purchaseMinQuantity is at most purchaseMaxQuantity, so a minimum of "5" and a
             * maximum of "2" are kept exactly as given.
             */
            private String purchaseMinQuantity;
            private String purchaseMaxQuantity;
            private String purchasePrice;
            private String purchaseStocks;
            private String name;
            private String specification;
            /**
             * upcCode is stored as text, so leading zeros in a code are kept, where a numeric type
             * would drop them.
             */
            private String upcCode;

            /**
             * purchaseSale and calculateUnitValue are not constructor parameters. They stay null
             * after construction until their setters are called.
             */
            private String purchaseSale;
            private String calculateUnitValue;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOriginPrice() {
                return originPrice;
            }

            public void setOriginPrice(String originPrice) {
                this.originPrice = originPrice;
            }

            public String getPurchaseMinQuantity() {
                return purchaseMinQuantity;
            }

            public void setPurchaseMinQuantity(String purchaseMinQuantity) {
                this.purchaseMinQuantity = purchaseMinQuantity;
            }

            public String getPurchaseMaxQuantity() {
                return purchaseMaxQuantity;
            }

            public void setPurchaseMaxQuantity(String purchaseMaxQuantity) {
                this.purchaseMaxQuantity = purchaseMaxQuantity;
            }

            public String getPurchasePrice() {
                return purchasePrice;
            }

            public void setPurchasePrice(String purchasePrice) {
                this.purchasePrice = purchasePrice;
            }

            public String getPurchaseStocks() {
                return purchaseStocks;
            }

            public void setPurchaseStocks(String purchaseStocks) {
                this.purchaseStocks = purchaseStocks;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getUpcCode() {
                return upcCode;
            }

            public void setUpcCode(String upcCode) {
                this.upcCode = upcCode;
            }

            public String getPurchaseSale() {
                return purchaseSale;
            }

            public void setPurchaseSale(String purchaseSale) {
                this.purchaseSale = purchaseSale;
            }

            public String getCalculateUnitValue() {
                return calculateUnitValue;
            }

            public void setCalculateUnitValue(String calculateUnitValue) {
                this.calculateUnitValue = calculateUnitValue;
            }
        }
    }
}
