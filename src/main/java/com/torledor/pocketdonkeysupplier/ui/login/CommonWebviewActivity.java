/*
 * Shows one agreement page in a browser view. start() puts a label into the intent, and initData
 * reads it back. For three known labels it sets a matching title. It then loads the agreement
 * endpoint on the configured server with that label as the query parameter. Any other label keeps
 * the default title but still loads.
 */
package com.torledor.pocketdonkeysupplier.ui.login;

import android.content.Context;
import android.content.Intent;

import com.hjq.http.EasyConfig;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

public final class CommonWebviewActivity extends AppActivity {

    private BrowserView wvBrowserView;

    private String keyLabel = "";

    private static final String INTENT_KEY_INTENT_LABEL = "keyLabel";

    public static void start(Context context, String keyLabel) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra(INTENT_KEY_INTENT_LABEL, keyLabel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void initView() {
        wvBrowserView = findViewById(R.id.wv_browser_view);
    }

    @Override
    protected void initData() {
        // Reads the extra under the same key that start() writes, so callers must go through
        // start() for a label to arrive.
        keyLabel = getString(INTENT_KEY_INTENT_LABEL);
        if ("userAgreement".equals(keyLabel)) {
            //用户协议
            setTitle("用户协议");
        } else if ("userPrivate".equals(keyLabel)) {
            //隐私政策
            setTitle("隐私政策");
        } else if ("shopProtocol".equals(keyLabel)) {
            //商家入驻协议
            setTitle("商家入驻协议");
        }
        // Host, path and endpoint are joined as plain strings with no separator added, and the
        // label goes into the query unencoded.
        String url = EasyConfig.getInstance().getServer().getHost() + EasyConfig.getInstance().getServer().getPath() +
                "api/agreement/selectAgreement" +
                "?keyLabel=" + keyLabel;
        wvBrowserView.loadUrl(url);
    }
}
