/*
 * Shows one platform rule as a web page. start() puts the rule id in the intent under "pId", and
 * initData reads it back and loads a page URL built from the configured server host and path plus
 * that id.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.platformRules;

import android.content.Context;
import android.content.Intent;

import com.hjq.http.EasyConfig;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

public final class PlatformRulesDetailActivity extends AppActivity {

    private BrowserView wvBrowserView;

    private String pId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_rules_detail;
    }

    @Override
    protected void initView() {
        wvBrowserView = findViewById(R.id.wv_browser_view);
    }

    public static void start(Context context, String pId) {
        Intent intent = new Intent(context, PlatformRulesDetailActivity.class);
        // The key must match the getString("pId") call in initData.
        intent.putExtra("pId", pId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        pId = getString("pId");
        // Host and path come from EasyHttp's global server config, so the page is served from the
        // same server as the app's API requests.
        String url = EasyConfig.getInstance().getServer().getHost() + EasyConfig.getInstance().getServer().getPath() + "api/html/platformRules?id=" + pId;
        // 加载指定的网页
        wvBrowserView.loadUrl(url);
    }
}
