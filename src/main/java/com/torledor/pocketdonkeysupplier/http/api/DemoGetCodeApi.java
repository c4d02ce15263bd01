/*
 * Asks the code/get endpoint for a verification code for the phone set through setPhone, which
 * returns this for chaining.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取验证码
 */
public final class DemoGetCodeApi implements IRequestApi {

    private String phone  ;
    @Override
    public String getApi() {
        return "code/get";
    }

    public DemoGetCodeApi setPhone(String phone) {
        this.phone  = phone ;
        return this;
    }
}
