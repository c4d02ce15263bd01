/*
 * Sends an enterprise code and a sign URL to the signProtocol endpoint through chained setters.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 签订协议
 */
public final class SignProtocolApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/login/signProtocol";
    }

    private String enterpriseCode;

    public SignProtocolApi setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
        return this;
    }

    /**
     * Kept as a plain string; it isn't parsed or checked as a URL here.
     */
    private String signUrl;

    public SignProtocolApi setSignUrl(String signUrl) {
        this.signUrl = signUrl;
        return this;
    }
}
