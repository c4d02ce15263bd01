/*
 * Runs the supplier login screen, which takes a supplier code, a phone number and either a
 * password or an SMS code, checks them, and posts a login request. The loginWay field is set by
 * the two tab clicks, and later decides which field the login button checks and which request is
 * sent. On success, the code and phone are saved so the next visit can prefill them. When the
 * response has isSign equal to 1, the user goes to the agreement screen. Otherwise the login
 * status, token and user info are saved and HomeActivity opens.
 */
package com.torledor.pocketdonkeysupplier.ui.login;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeView;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GetLoginPhoneCodeApi;
import com.torledor.pocketdonkeysupplier.http.api.LoginApi;
import com.torledor.pocketdonkeysupplier.http.api.LoginPasswordApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.manager.ActivityManager;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.dto.LoginInputDto;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

public final class LoginActivity extends AppActivity {
    /**
     * 0：账号密码登录 1：验证码登录
     */
    private int loginWay = 0;
    /**
     * Flipped only by taps on imgAgree. Login stops while it is false, so the user must tap the
     * box at least once.
     */
    private boolean isAgree = false;
    private LinearLayout llPasswordLogin, llCodeLogin;
    private AppCompatTextView tvPasswordLogin, tvCodeLogin;
    private ShapeView vPasswordLogin, vCodeLogin;
    private ShapeLinearLayout llMerchantCode, llPassword, llSmsCode;
    private ClearEditText etEnterpriseSn, etPhone, etPassword, etSmsCode;
    private CountdownView btnCode;
    private ShapeButton btnLogin;
    private AppCompatImageView imgAgree;
    private AppCompatTextView tvUserAgreement, tvPrivacyAgreement;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView() {
        llPasswordLogin = findViewById(R.id.ll_password_login);
        tvPasswordLogin = findViewById(R.id.tv_password_login);
        vPasswordLogin = findViewById(R.id.v_password_login);
        llCodeLogin = findViewById(R.id.ll_code_login);
        tvCodeLogin = findViewById(R.id.tv_code_login);
        vCodeLogin = findViewById(R.id.v_code_login);
        llMerchantCode = findViewById(R.id.ll_merchant_code);
        etEnterpriseSn = findViewById(R.id.et_enterpriseSn);
        etPhone = findViewById(R.id.et_phone);
        llPassword = findViewById(R.id.ll_password);
        etPassword = findViewById(R.id.et_password);
        llSmsCode = findViewById(R.id.ll_smsCode);
        etSmsCode = findViewById(R.id.et_smsCode);
        btnCode = findViewById(R.id.btn_code);
        btnLogin = findViewById(R.id.btn_login);
        imgAgree = findViewById(R.id.img_agree);
        tvUserAgreement = findViewById(R.id.tv_userAgreement);
        tvPrivacyAgreement = findViewById(R.id.tv_privacyAgreement);
        // Only these seven views send clicks to onClick. The edit texts take typed input only.
        setOnClickListener(llPasswordLogin, llCodeLogin, btnCode, btnLogin, imgAgree, tvUserAgreement, tvPrivacyAgreement);
    }

    @Override
    protected void initData() {
        //初始化填写的供应商编码和绑定的手机号
        etEnterpriseSn.setText(HawkUtils.getLoginInputDto().getEnterpriseSn());
        // Both values come from the DTO that a successful login saved through
        // HawkUtils.saveLoginInput, so the first launch shows whatever that getter returns before
        // any save.
        etPhone.setText(HawkUtils.getLoginInputDto().getPhone());

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by reference against the fields cached in initView.
        if (v == llPasswordLogin) {
            // Making the password tab active turns its title blue and bold, shows its indicator
            // and swaps the SMS row for the password row. The supplier code and phone rows stay
            // visible in both modes.
            tvPasswordLogin.setTextColor(getResources().getColor(R.color.color_3380f4));
            tvPasswordLogin.setTypeface(Typeface.DEFAULT_BOLD);
            vPasswordLogin.setVisibility(View.VISIBLE);
            tvCodeLogin.setTextColor(getResources().getColor(R.color.color_15191f));
            tvCodeLogin.setTypeface(Typeface.DEFAULT);
            vCodeLogin.setVisibility(View.INVISIBLE);
            llPassword.setVisibility(View.VISIBLE);
            llSmsCode.setVisibility(View.GONE);
            loginWay = 0;
        } else if (v == llCodeLogin) {
            tvPasswordLogin.setTextColor(getResources().getColor(R.color.color_15191f));
            tvPasswordLogin.setTypeface(Typeface.DEFAULT);
            vPasswordLogin.setVisibility(View.INVISIBLE);
            tvCodeLogin.setTextColor(getResources().getColor(R.color.color_3380f4));
            tvCodeLogin.setTypeface(Typeface.DEFAULT_BOLD);
            vCodeLogin.setVisibility(View.VISIBLE);
            llPassword.setVisibility(View.GONE);
            llSmsCode.setVisibility(View.VISIBLE);
            loginWay = 1;
        } else if (v == btnCode) {
            // An SMS code needs both the supplier code and the phone. Trimming means input made
            // only of spaces counts as empty.
            if (TextUtils.isEmpty(etEnterpriseSn.getText().toString().trim())) {
                toast("请输入供应商编码");
                return;
            }
            if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                toast("请输入手机号");
                return;
            }
            getPhoneCode();
        } else if (v == btnLogin) {
            if (TextUtils.isEmpty(etEnterpriseSn.getText().toString().trim())) {
                toast("请输入供应商编码");
                return;
            }
            if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                toast("请输入手机号码");
                return;
            }
            // Only the field for the active mode is checked. Text left in the hidden field is
            // ignored and never sent.
            if (loginWay == 0) {
                if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    toast("请输入密码");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(etSmsCode.getText().toString().trim())) {
                    toast("请输入验证码");
                    return;
                }
            }

            // The agreement check comes after the field checks, so a missing field is reported
            // first even when the box is unticked.
            if (!isAgree) {
                toast("请阅读并勾选底部协议");
                return;
            }
            if (loginWay == 0) {
                loginPassword();
            } else {
                login();
            }

        } else if (v == imgAgree) {
            if (isAgree) {
                isAgree = false;
            } else {
                isAgree = true;
            }
            // The icon is set after the flip, so it always shows the new state.
            imgAgree.setImageResource(isAgree ? R.drawable.icon_login_true : R.drawable.icon_login_false);
        } else if (v == tvUserAgreement) {
            // The string key tells CommonWebviewActivity which agreement page to show; the privacy
            // branch below passes a different key.
            CommonWebviewActivity.start(getContext(), "userAgreement");
        } else if (v == tvPrivacyAgreement) {
            CommonWebviewActivity.start(getContext(), "userPrivate");
        }
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode() {
        // The fields are read and trimmed when the request is built. btnCode.start() runs only in
        // onSucceed, so the countdown starts only after the server reports success.
        EasyHttp.post(this)
                .api(new GetLoginPhoneCodeApi()
                        .setEnterpriseSn(etEnterpriseSn.getText().toString().trim())
                        .setPhone(etPhone.getText().toString().trim()))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast("验证码发送成功");
                        btnCode.start();
                    }
                });
    }

    /**
     * 账号密码登录
     */
    private void loginPassword() {
        // Sends the password variant. Its success handling matches login() line for line, so a
        // change to one usually needs the same change in the other.
        EasyHttp.post(this)
                .api(new LoginPasswordApi()
                        .setEnterpriseSn(etEnterpriseSn.getText().toString().trim())
                        .setPhone(etPhone.getText().toString().trim())
                        .setPassword(etPassword.getText().toString().trim()))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result) {
                        //保存供应商编码和手机号，方便下次登录填充
                        LoginInputDto loginInputDto = new LoginInputDto();
                        loginInputDto.setEnterpriseSn(etEnterpriseSn.getText().toString().trim());
                        loginInputDto.setPhone(etPhone.getText().toString().trim());
                        // The input is saved before the isSign branch, so the next visit prefills
                        // it even when the agreement step comes next.
                        HawkUtils.saveLoginInput(GsonFactory.getSingletonGson().toJson(loginInputDto));
                        //判断是否签署协议
                        if (1 == result.getData().getIsSign()) {
                            StoreAgreementActivity.start(getContext(), 1, etEnterpriseSn.getText().toString().trim(), result.getData());
                        } else {
                            HawkUtils.saveLoginStatus(true);
                            HawkUtils.saveToken(result.getData().getAuthentication());
                            HawkUtils.saveLoginInfo(GsonFactory.getSingletonGson().toJson(result.getData()));
                            toast("登录成功");
                            // HomeActivity is started first, and then ActivityManager is asked to
                            // finish all activities.
                            startActivity(HomeActivity.class);
                            ActivityManager.getInstance().finishAllActivities();
                        }
                    }
                });
    }


    /**
     * 验证码登录
     */
    private void login() {
        // Sends the SMS code variant through LoginApi. Only the request differs from
        // loginPassword; the response type and success handling are the same.
        EasyHttp.post(this)
                .api(new LoginApi()
                        .setEnterpriseSn(etEnterpriseSn.getText().toString().trim())
                        .setPhone(etPhone.getText().toString().trim())
                        .setSmsCode(etSmsCode.getText().toString().trim()))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result) {
                        //保存供应商编码和手机号，方便下次登录填充
                        LoginInputDto loginInputDto = new LoginInputDto();
                        loginInputDto.setEnterpriseSn(etEnterpriseSn.getText().toString().trim());
                        loginInputDto.setPhone(etPhone.getText().toString().trim());
                        HawkUtils.saveLoginInput(GsonFactory.getSingletonGson().toJson(loginInputDto));
                        //判断是否签署协议
                        if (1 == result.getData().getIsSign()) {
                            StoreAgreementActivity.start(getContext(), 1, etEnterpriseSn.getText().toString().trim(), result.getData());
                        } else {
                            HawkUtils.saveLoginStatus(true);
                            HawkUtils.saveToken(result.getData().getAuthentication());
                            HawkUtils.saveLoginInfo(GsonFactory.getSingletonGson().toJson(result.getData()));
                            toast("登录成功");
                            startActivity(HomeActivity.class);
                            ActivityManager.getInstance().finishAllActivities();
                        }
                    }
                });
    }
}
