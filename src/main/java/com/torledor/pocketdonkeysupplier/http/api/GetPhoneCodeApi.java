/*
 * Requests a verification code from the enterprise-info service for the phone set through
 * setPhone; its nested Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:获取验证码接口
 */
public final class GetPhoneCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/getPhoneCode";
    }

    private String phone;//手机号

    public GetPhoneCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
    public final static class Bean {

    }
}
