/*
 * Entry screen with no layout: it sends the user to the home screen if the stored login flag is
 * set, and to login otherwise.
 */
package com.torledor.pocketdonkeysupplier.ui;

import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.ui.login.LoginActivity;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

/**
 * 启动页：已登录进入首页，否则进入登录页
 */
public final class LaunchActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        startActivity(HawkUtils.isLogin() ? HomeActivity.class : LoginActivity.class);
        // Finishing removes it from the back stack.
        finish();
    }
}
