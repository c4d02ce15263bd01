package com.torledor.pocketdonkeysupplier.app;

/**
 * 带标题栏的 Fragment 基类（首页的各个标签页）
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    /**
     * 是否使用沉浸式状态栏；the host draws no status bar of its own, so the base says no
     */
    public boolean isStatusBarEnabled() {
        return false;
    }
}
