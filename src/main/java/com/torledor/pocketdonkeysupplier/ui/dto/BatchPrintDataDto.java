/*
 * Groups the values for one batch print entry: a delivery type code, an expected delivery time
 * string, a goods id and an optional sku id, all held as a plain serializable bean.
 */
package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

public class BatchPrintDataDto implements Serializable {
    private int deliveryType;//配送方式
    private String expectedDeliveryTime;//预期配送时间
    private String goodsId;//商品id
    private String skuId;//商品sku id


    /**
     * skuId is not taken here and stays null until setSkuId is called, and deliveryType is an int
     * code with no range check.
     */
    public BatchPrintDataDto(int deliveryType, String expectedDeliveryTime, String goodsId) {
        this.deliveryType = deliveryType;
        this.expectedDeliveryTime = expectedDeliveryTime;
        this.goodsId = goodsId;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getExpectedDeliveryTime() {
        return expectedDeliveryTime;
    }

    public void setExpectedDeliveryTime(String expectedDeliveryTime) {
        this.expectedDeliveryTime = expectedDeliveryTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
