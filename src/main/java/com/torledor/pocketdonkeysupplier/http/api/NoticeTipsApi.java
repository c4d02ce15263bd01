/*
 * Describes the notice-tips request: only a path, no parameter fields, and a Bean with no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class NoticeTipsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/message/noticeTips";
    }

    public final static class Bean{


    }
}
