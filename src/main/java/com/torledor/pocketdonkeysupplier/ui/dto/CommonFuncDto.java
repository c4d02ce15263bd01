/*
 * Describes one function entry by resId and name, with a visibility flag and a badge count.
 * Callers can supply just resId and name, or all four values.
 */
package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

public class CommonFuncDto implements Serializable {
    private int resId;
    private String name;
    private boolean isShow;
    private int redCount;//角标

    public CommonFuncDto() {
    }

    /**
     * Leaves isShow false and redCount 0, the field defaults.
     */
    public CommonFuncDto(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    /**
     * Stores the values as given, and a negative redCount is not rejected.
     */
    public CommonFuncDto(int resId, String name, boolean isShow, int redCount) {
        this.resId = resId;
        this.name = name;
        this.isShow = isShow;
        this.redCount = redCount;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
