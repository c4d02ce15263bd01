/*
 * Captures a handwritten signature, submits it as a signed agreement and then finishes the login.
 * initData reads the enterprise code and login bean, sets up an upload manager and asks the server
 * for an upload token and domain, with the reply arriving asynchronously. Pressing OK encodes the
 * drawing as PNG and uploads it under a random name. A successful upload sends the public URL
 * (domain plus key) with the enterprise code to the sign-protocol API. When that succeeds, the
 * login state is stored, home opens and the tracked activities are finished. The token and domain
 * fields are shared between the token request and the upload, so they stay empty until the token
 * reply succeeds.
 */
package com.torledor.pocketdonkeysupplier.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GetQiniuTokenApi;
import com.torledor.pocketdonkeysupplier.http.api.LoginApi;
import com.torledor.pocketdonkeysupplier.http.api.SignProtocolApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.manager.ActivityManager;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;
import com.torledor.pocketdonkeysupplier.widget.LinePathView;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

import timber.log.Timber;

public final class HandWriteSignActivity extends AppActivity {

    private LinePathView lpv;

    private ShapeButton btnReset, btnOk;

    private UploadManager uploadManager;//文件上传管理器

    /**
     * Domain prefix and upload token filled by getQnToken; both stay empty strings if that request
     * fails or has not returned yet.
     */
    private String mQnUrl = "", mQnToken = "";

    private String enterpriseCode = "";

    /**
     * Login result handed over from the previous screen; it is persisted only after the signature
     * is accepted.
     */
    private LoginApi.Bean loginInfo = new LoginApi.Bean();


    private static final String INTENT_KEY_CODE = "enterpriseCode";
    private static final String INTENT_KEY_LOGIN = "loginInfo";


    /**
     * The login bean travels as a Serializable extra and is cast back in initData.
     */
    public static void start(Context context, String enterpriseCode, LoginApi.Bean loginInfo) {
        Intent intent = new Intent(context, HandWriteSignActivity.class);
        intent.putExtra(INTENT_KEY_CODE, enterpriseCode);
        intent.putExtra(INTENT_KEY_LOGIN, loginInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hand_write_sign;
    }

    @Override
    protected void initView() {
        lpv = findViewById(R.id.lpv);
        btnReset = findViewById(R.id.btn_reset);
        btnOk = findViewById(R.id.btn_ok);
        setOnClickListener(btnReset, btnOk);
        lpv.setPenColor(getResources().getColor(R.color.black));
        lpv.setPaintWidth(6);
    }

    @Override
    protected void initData() {
        enterpriseCode = getString(INTENT_KEY_CODE);
        loginInfo = (LoginApi.Bean) getSerializable(INTENT_KEY_LOGIN);
        // The upload manager is created before the token request so both exist before the user can
        // press OK.
        uploadImageConfig();
        getQnToken();
    }

    /**
     * 初始化上传组件
     */
    private void uploadImageConfig() {
        // Data larger than 1 MB is uploaded in 512 KB pieces, so a 1.5 MB image goes as three
        // chunks; smaller data goes in one request.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)  //分片上传时，每片的大小
                .putThreshold(1024 * 1024)  //启用分片上传阀值大小
                .connectTimeout(10)  //链接超时
                .responseTimeout(60) //服务器响应超时
                .zone(FixedZone.zone0)   //华东机房
                .build();
        //重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config);

    }

    @Override
    public void onClick(View view) {
        if (view == btnReset) {
            lpv.clear();
        } else if (view == btnOk) {
            Bitmap handBitmap = lpv.getBitMap();
            // The progress dialog is hidden in the completion handler on both success and failure.
            showDialog();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 is ignored by Android.
            handBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] datas = baos.toByteArray();
            // A random UUID makes each signature key unique, so repeated submissions never
            // overwrite one another.
            String imageName = UUID.randomUUID().toString() + ".png";
            uploadManager.put(datas, imageName, mQnToken
                    , new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            hideDialog();
                            if (info.isOK()) {
                                // The returned key is appended directly to the domain, so the
                                // domain string must already end with its path separator.
                                String imgUrl = mQnUrl + key;
                                signProtocolApi(enterpriseCode, imgUrl);
                                Timber.e("imgUrl===%s", imgUrl);
                            } else {
                                Timber.e("图片上传%s", info.error);
                                toast("签名失败，请稍后重试");
                            }
                        }
                    }, null);
        }
    }

    /**
     * 获取七牛云token
     */
    private void getQnToken() {
        EasyHttp.post(this)
                .api(new GetQiniuTokenApi())
                .request(new HttpCallback<HttpData<GetQiniuTokenApi.Bean>>(this) {


                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<GetQiniuTokenApi.Bean> result) {
                        // Stores the values the OK handler later reads; nothing blocks the button
                        // until they arrive.
                        mQnUrl = result.getData().getDomain();
                        mQnToken = result.getData().getToken();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only the base handling runs here, and both fields keep their previous
                        // empty values.
                        super.onFail(e);
                    }


                });

    }

    /**
     * 协议签署
     */
    private void signProtocolApi(String enterpriseCode, String signUrl) {
        EasyHttp.post(this).api(new SignProtocolApi()
                .setEnterpriseCode(enterpriseCode)
                .setSignUrl(signUrl)).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> result) {

                // Login state, token and info are written only here, after the server has recorded
                // the signed agreement.
                HawkUtils.saveLoginStatus(true);
                HawkUtils.saveToken(loginInfo.getAuthentication());
                HawkUtils.saveLoginInfo(GsonFactory.getSingletonGson().toJson(loginInfo));

                // Home is started first and then every tracked activity is finished, which closes
                // the login and signing screens behind it.
                startActivity(HomeActivity.class);
                ActivityManager.getInstance().finishAllActivities();
            }

        });
    }
}
