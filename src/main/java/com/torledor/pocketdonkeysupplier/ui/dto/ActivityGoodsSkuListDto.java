/*
 * Holds one SKU's purchase data together with its activity settings as a serializable bean, plus a
 * select flag for marking the row. Prices, stocks and quantities are kept as strings, so any
 * parsing or comparison falls to the caller, and nothing here validates them.
 */
package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

public class ActivityGoodsSkuListDto implements Serializable {
    /**
     * Every field starts null or false, since the class has only the implicit no-arg constructor.
     */
    private String skuId;
    private String skuName;
    /**
     * Kept as text exactly as set, with no number format enforced.
     */
    private String purchasePrice;//采购价
    private String purchaseStocks;//采购库存
    private String sellNum;//销售数量
    private String activityPrice;//活动价
    /**
     * Minimum and maximum are separate strings, and nothing here keeps the minimum at or below the
     * maximum.
     */
    private String activityMinQuantity;//活动最小购买数量
    private String activityMaxQuantity;//活动最大购买数量
    private String activityStocks;//活动库存
    /**
     * Defaults to false, and it is serialized with the other fields because it is not transient.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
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

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getActivityMinQuantity() {
        return activityMinQuantity;
    }

    public void setActivityMinQuantity(String activityMinQuantity) {
        this.activityMinQuantity = activityMinQuantity;
    }

    public String getActivityMaxQuantity() {
        return activityMaxQuantity;
    }

    public void setActivityMaxQuantity(String activityMaxQuantity) {
        this.activityMaxQuantity = activityMaxQuantity;
    }

    public String getActivityStocks() {
        return activityStocks;
    }

    public void setActivityStocks(String activityStocks) {
        this.activityStocks = activityStocks;
    }
}
