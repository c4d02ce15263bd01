package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * desc : 验证码登录. Logs in with the enterprise number, the phone and the SMS code.
 */
public final class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/login/loginCode";
    }

    private String enterpriseSn;
    private String phone;
    private String smsCode;

    public LoginApi setEnterpriseSn(String enterpriseSn) {
        this.enterpriseSn = enterpriseSn;
        return this;
    }

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LoginApi setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    /**
     * Also the reply of LoginPasswordApi. Kept as JSON by HawkUtils and passed to the signing
     * screens in an Intent, hence Serializable.
     */
    public static final class Bean implements Serializable {

        /** The token sent back in the authentication header. */
        private String authentication;
        private String enterpriseId;
        /** 1 when the supplier agreement is not signed yet (the login then goes to signing). */
        private int isSign;

        public String getAuthentication() {
            return authentication;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public int getIsSign() {
            return isSign;
        }
    }
}
