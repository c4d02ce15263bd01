/*
 * Sends a user id and a new status to a fixed administrator status path. Both setters return this
 * for chaining, unset values stay null, and Bean has no members.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class AdminChangeStatusApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/administratorsManage/changeStatus";
    }

    private String userId;
    private String status;

    public AdminChangeStatusApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AdminChangeStatusApi setStatus(String status) {
        this.status = status;
        return this;
    }

    public static final class Bean {
    }
}
