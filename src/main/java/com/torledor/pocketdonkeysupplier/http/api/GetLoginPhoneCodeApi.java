/*
 * Asks the login service for a login verification code; both the enterprise number and the phone
 * number are set through chained setters that return the same request object.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:获取登陆验证码接口
 */
public final class GetLoginPhoneCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/login/getLoginCode";
    }

    private String enterpriseSn; //企业编号
    private String phone;//手机号

    public GetLoginPhoneCodeApi setEnterpriseSn(String enterpriseSn) {
        this.enterpriseSn = enterpriseSn;
        return this;
    }
    public GetLoginPhoneCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
