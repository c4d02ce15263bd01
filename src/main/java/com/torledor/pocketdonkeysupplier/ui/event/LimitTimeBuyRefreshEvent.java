/*
 * Carries no data; its type alone signals the list refresh.
 */
package com.torledor.pocketdonkeysupplier.ui.event;

/**
 * 刷新限时购列表
 */
public class LimitTimeBuyRefreshEvent {
    public LimitTimeBuyRefreshEvent() {
    }
}
