/*
 * Holds one goods line of a reissue or return record: the item's name, sku, thumbnail, count and
 * prices, plus the spread amount, remark, status, handler name and pick-up state. It is a plain
 * serializable bean, so the meaning of the int status codes and the amounts comes from whoever
 * fills it.
 */
package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

public class MakeUpAndRefundGoodsDto implements Serializable {

    /**
     * Amounts use boxed Double, so an unset value reads as null rather than 0, and unboxing it
     * into a double throws NullPointerException.
     */
    private Double allAmount;
    /**
     * Plain ints default to 0, so a missing count or code cannot be told apart from a real zero.
     */
    private int goodsNum;
    private String goodsThumbnail;
    private String id;
    private String name;
    private Double purchasePrice;
    private String skuName;

    private Double spreadAmount;//金额
    private String spreadRemark;//补发/退货备注
    private int spreadStatus;//状态

    private String operateName;//处理人名称
    private int isPickUp;//提货状态


    /**
     * The getter keeps the field's is prefix and returns an int code, so it reads getIsPickUp
     * rather than a boolean isPickUp.
     */
    public int getIsPickUp() {
        return isPickUp;
    }

    public void setIsPickUp(int isPickUp) {
        this.isPickUp = isPickUp;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public Double getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(Double allAmount) {
        this.allAmount = allAmount;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsThumbnail() {
        return goodsThumbnail;
    }

    public void setGoodsThumbnail(String goodsThumbnail) {
        this.goodsThumbnail = goodsThumbnail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(Double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public Double getSpreadAmount() {
        return spreadAmount;
    }

    public void setSpreadAmount(Double spreadAmount) {
        this.spreadAmount = spreadAmount;
    }

    public String getSpreadRemark() {
        return spreadRemark;
    }

    public void setSpreadRemark(String spreadRemark) {
        this.spreadRemark = spreadRemark;
    }

    public int getSpreadStatus() {
        return spreadStatus;
    }

    public void setSpreadStatus(int spreadStatus) {
        this.spreadStatus = spreadStatus;
    }
}
