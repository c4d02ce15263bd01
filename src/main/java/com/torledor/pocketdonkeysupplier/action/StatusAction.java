/*
 * Default methods drive the one StatusLayout returned by getStatusLayout() through its states.
 * Every show call first makes the layout visible, then sets the loading flag, icon, hint and retry
 * listener all together, so nothing from the previous state is left over. showEmpty and showError
 * pass into showLayout with icon 0 and a fixed hint. showComplete only hides the layout.
 */
package com.torledor.pocketdonkeysupplier.action;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

/**
 * 状态布局意图：加载中、加载完成、空数据、请求出错
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        // Icon 0 and a null listener overwrite whatever an earlier empty or error state set.
        StatusLayout layout = getStatusLayout();
        layout.show();
        layout.setLoading(true);
        layout.setIcon(0);
        layout.setHint("加载中...");
        layout.setOnRetryListener(null);
    }

    /**
     * 显示加载完成
     */
    default void showComplete() {
        getStatusLayout().hide();
    }

    /**
     * 显示空提示
     */
    default void showEmpty() {
        showEmpty("暂无数据", null);
    }

    default void showEmpty(OnRetryListener listener) {
        showEmpty("暂无数据", listener);
    }

    default void showEmpty(CharSequence hint, OnRetryListener listener) {
        showLayout(0, hint, listener);
    }

    /**
     * 显示错误提示
     */
    default void showError(OnRetryListener listener) {
        showLayout(0, "请求出错，请点击重试", listener);
    }

    /**
     * 显示自定义提示
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, OnRetryListener listener) {
        // The resource id is turned into text through the layout's Context before the call reaches
        // the CharSequence overload, so the layout must already have a Context.
        showLayout(drawableId, getStatusLayout().getContext().getString(stringId), listener);
    }

    /**
     * Both showEmpty and showError end here, with loading switched off and the caller's listener
     * attached.
     */
    default void showLayout(@DrawableRes int drawableId, CharSequence hint, OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        layout.show();
        layout.setLoading(false);
        layout.setIcon(drawableId);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
    }

    /**
     * 重试监听器
     */
    interface OnRetryListener {

        /**
         * 点击了重试
         */
        void onRetry(StatusLayout layout);
    }
}
