/*
 * Shows one notice in a BrowserView and reports it as read. start() puts the notice id in the
 * intent, and initData reads it back, fires the read request and loads a page URL built from the
 * configured EasyHttp server host and path plus the id.
 */
package com.torledor.pocketdonkeysupplier.ui.home.msgCenter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ReadNoticeApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

import okhttp3.Call;

/**
 * 消息详情
 */
public final class MsgCenterDetailActivity extends AppActivity {
    private static final String INTENT_KEY_MSG_ID = "msg_id";

    public static void start(@NonNull Context context, String msgId) {
        Intent intent = new Intent(context, MsgCenterDetailActivity.class);
        intent.putExtra(INTENT_KEY_MSG_ID, msgId);
        context.startActivity(intent);
    }

    private String mMsgId = "";
    private BrowserView wvBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_center_detail;
    }

    @Override
    protected void initView() {
        wvBrowserView = findViewById(R.id.wv_browser_view);
    }

    @Override
    protected void initData() {
        mMsgId = getString(INTENT_KEY_MSG_ID);
        readNotice();
        // The route is appended straight after the configured path with no separator. An id of 42
        // gives a URL ending in api/html/noticeDetails?id=42.
        String url = EasyConfig.getInstance().getServer().getHost() + EasyConfig.getInstance().getServer().getPath() + "api/html/noticeDetails" + "?id=" + mMsgId;
        wvBrowserView.loadUrl(url);
    }

    /**
     * 读取通知
     */
    private void readNotice() {
        // Every callback is empty, so the result of marking the notice read is ignored and the
        // page loads either way.
        EasyHttp.post(this).api(new ReadNoticeApi().setId(mMsgId)).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HttpData<Void> result) {
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }
}
