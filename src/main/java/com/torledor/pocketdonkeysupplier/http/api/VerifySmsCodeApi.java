/*
 * Checks an SMS code by sending phone and smsCode to the verifySmsCode endpoint; both use chained
 * setters, and Bean has no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 验证码验证
 */
public final class VerifySmsCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/verifySmsCode";
    }

    private String phone;

    public VerifySmsCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Sent as given, with no length or digit check here.
     */
    private String smsCode;

    public VerifySmsCodeApi setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }


    public static final class Bean {
    }
}
