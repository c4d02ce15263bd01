/*
 * Read-only holder of three strings for each step: the status label, a memo and the creation time,
 * with no setters.
 */
package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

/**
 * One step of an after-sales order's progress.
 */
public class PurchaseAfterOrderProgressListDto implements Serializable {

    private String statusText;
    private String memo;
    private String createTime;

    public String getStatusText() {
        return statusText;
    }

    public String getMemo() {
        return memo;
    }

    public String getCreateTime() {
        return createTime;
    }
}
