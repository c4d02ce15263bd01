package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

/**
 * One goods line of a purchase order or an after-sales order.
 */
public class PurchaseOrderGoodsDto implements Serializable {

    private String id;
    private String name;
    private String skuName;
    private String goodsThumbnail;
    private int goodsNum;//购买数量
    private Double purchasePrice;//采购价
    /**
     * Line (original) price; zero or below means there is none to show.
     */
    private Double originPrice;
    /**
     * 1 normal, 2 limit-time buy, 3 group buy.
     */
    private int productType;
    private int isPickUp;//1 已拣货
    private int initiativeRefundStatus;//1 有主动退款
    private int initiativeRefundNum;//主动退款数量
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getGoodsThumbnail() {
        return goodsThumbnail;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public Double getOriginPrice() {
        return originPrice;
    }

    public int getProductType() {
        return productType;
    }

    public int getIsPickUp() {
        return isPickUp;
    }

    public int getInitiativeRefundStatus() {
        return initiativeRefundStatus;
    }

    public int getInitiativeRefundNum() {
        return initiativeRefundNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
