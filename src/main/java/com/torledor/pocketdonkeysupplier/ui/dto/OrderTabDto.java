package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

/**
 * An order status tab: its label (orderTab), the status value it filters on ("" for all) and,
 * when showCount is set, the number shown in its badge.
 */
public class OrderTabDto implements Serializable {

    private boolean select;
    private String orderTab;
    private String status;
    private int count;
    private boolean showCount;

    public OrderTabDto(boolean select, String orderTab, String status) {
        this.select = select;
        this.orderTab = orderTab;
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getOrderTab() {
        return orderTab;
    }

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public boolean isShowCount() {
        return showCount;
    }
}
