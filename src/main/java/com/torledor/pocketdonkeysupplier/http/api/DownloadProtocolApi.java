/*
 * Request for a protocol download. getApi gives the path, and setId stores the protocol id
 * parameter and returns this for chaining.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class DownloadProtocolApi implements IRequestApi {
    @Override
    public String getApi() {
            return "api/common/downloadProtocol";
    }

    /** 协议id */
    private String id;

    public DownloadProtocolApi setId(String id) {
            this.id = id;
    return this;
    }
}
