/*
 * Shows the supplier entry agreement and either leads on to signing or lets the user open a
 * downloadable copy, depending on the intent type. start() packs the type, the enterprise code and
 * the login Bean into the Intent, and initData() reads them back. For type 1, initData loads an
 * agreement page built from the EasyHttp server host and path. Any other type calls
 * downloadProtocolApi, which fills the url field and loads a local asset page. The bottom button
 * then opens HandWriteSignActivity for type 1, or hands url to an external viewer.
 */
package com.torledor.pocketdonkeysupplier.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.DownloadProtocolApi;
import com.torledor.pocketdonkeysupplier.http.api.LoginApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

import okhttp3.Call;

/**
 * 入驻协议
 */
public final class StoreAgreementActivity extends AppActivity {
    private BrowserView wvBrowserView;
    private ShapeButton btnBottom;

    /**
     * 入口类型：1 签署协议，其他 下载协议
     */
    private int intentType=1;
    private String enterpriseCode="";
    /**
     * Filled only by a successful downloadProtocolApi call. It stays empty until then, and onClick
     * checks it before opening anything.
     */
    private String url = "";

    private final static String INTENT_KEY_INTENT_TYPE = "intentType";
    private final static String INTENT_KEY_CODE = "enterpriseCode";
    private final static String INTENT_KEY_LOGIN = "loginInfo";

    /**
     * loginInfo is stored as an extra and read back in onClick with getSerializable, so the Bean
     * travels through the Intent as a Serializable.
     */
    public static void start(Context context, int intentType,String enterpriseCode,LoginApi.Bean loginInfo) {
        Intent intent = new Intent(context, StoreAgreementActivity.class);
        intent.putExtra(INTENT_KEY_INTENT_TYPE,intentType);
        intent.putExtra(INTENT_KEY_CODE,enterpriseCode);
        intent.putExtra(INTENT_KEY_LOGIN,loginInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_agreement;
    }

    @Override
    protected void initView() {
        wvBrowserView = findViewById(R.id.wv_browser_view);
        btnBottom = findViewById(R.id.btn_bottom);
        setOnClickListener(btnBottom);
    }

    @Override
    protected void initData() {
        intentType = getInt(INTENT_KEY_INTENT_TYPE);
        enterpriseCode = getString(INTENT_KEY_CODE);

        if (1 == intentType) {
            // 签署
            String url = EasyConfig.getInstance().getServer().getHost() + EasyConfig.getInstance().getServer().getPath() + "api/agreement/selectAgreement?keyLabel=supplyProtocol&enterpriseCode="+enterpriseCode;
            wvBrowserView.loadUrl(url);
        }else{
            // 下载
            downloadProtocolApi();
        }
        // The button label follows the same type test as the branch above, so the text always
        // matches what a click will do.
        btnBottom.setText(1 == intentType?"签约":"下载协议");
    }


    @Override
    public void onClick(View v) {
        if (v == btnBottom) {
            if (1 == intentType) {
                // Passes the enterprise code and the Bean from the starting Intent to the signing
                // screen, cast back from its Serializable form.
                HandWriteSignActivity.start(getContext(),enterpriseCode,(LoginApi.Bean)getSerializable(INTENT_KEY_LOGIN));
            }else{
                // Catches taps made before the download request has returned a URL, or after it
                // failed.
                if (TextUtils.isEmpty(url)) {
                    toast("获取协议地址失败！");
                    return;
                }
                Intent intent = new Intent();
                // Sending ACTION_VIEW with the URL as data lets the system choose which app opens
                // the file.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    }


    /**
     * 下载入驻协议
     */
    private void downloadProtocolApi() {
        EasyHttp.post(this)
                .api(new DownloadProtocolApi()
                        .setId(HawkUtils.getLoginInfoBean().getEnterpriseId())
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The raw string is kept for the download button and also appended after
                        // "?" as the query of the bundled index.html page, which displays it.
                        url = result.getData();
                        wvBrowserView.loadUrl("file:///android_asset/index.html?"+url);
                    }
                });
    }
}
