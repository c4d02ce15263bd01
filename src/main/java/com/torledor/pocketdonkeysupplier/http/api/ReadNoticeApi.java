/*
 * Marks a notice read by sending its id to the endpoint from getApi; the setter chains, and Bean
 * has no fields to read.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 已读通知
 */
public final class ReadNoticeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/message/readNotice";
    }

    private String id;

    public ReadNoticeApi setId(String id) {
        this.id = id;
        return this;
    }


    public static final class Bean {
    }
}
