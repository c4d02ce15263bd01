/*
 * Sends a phone number and a code to the code/checkout endpoint for checking. Both setters return
 * this, so they chain in either order before the request is sent.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 校验验证码
 */
public final class DemoVerifyCodeApi implements IRequestApi {

    private String phone  ;
    private String code  ;

    @Override
    public String getApi() {
        return "code/checkout";
    }

    public DemoVerifyCodeApi setPhone(String phone) {
        this.phone  = phone ;
        return this;
    }

    public DemoVerifyCodeApi setCode(String code) {
        this.code  = code ;
        return this;
    }
}
