/*
 * Describes the password-login call: the endpoint path plus enterpriseSn, phone and password
 * fields, each filled by a setter that returns this for chaining.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class LoginPasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/login/loginPassword";
    }

    /**
     * All three stay null until set; nothing checks their format or emptiness.
     */
    private String enterpriseSn;
    private String phone;
    private String password;

    public LoginPasswordApi setEnterpriseSn(String enterpriseSn) {
        this.enterpriseSn = enterpriseSn;
        return this;
    }

    public LoginPasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LoginPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

}
