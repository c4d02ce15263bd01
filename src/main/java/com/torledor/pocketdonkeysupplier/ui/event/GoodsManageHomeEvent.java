/*
 * Carries one refresh-type int; the field is public, so it can be read or written directly as well
 * as through its accessors.
 */
package com.torledor.pocketdonkeysupplier.ui.event;

public class GoodsManageHomeEvent {
    //判断刷新类型
    public int refreshType;

    public GoodsManageHomeEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
