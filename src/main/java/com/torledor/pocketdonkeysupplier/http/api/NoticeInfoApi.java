/*
 * Describes the notice-detail request, whose only parameter is the id set through a chained
 * setter; its Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class NoticeInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplynotice/noticeInfo";
    }

    private String id;

    public NoticeInfoApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class Bean{

    }
}
