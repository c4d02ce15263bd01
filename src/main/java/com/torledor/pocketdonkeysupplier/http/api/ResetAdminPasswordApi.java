/*
 * Asks the endpoint in getApi to reset an administrator's password, identified only by userId; no
 * new password is sent, and Bean declares no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 重置管理员密码
 */
public final class ResetAdminPasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/administratorsManage/resetPassword";
    }

    private String userId;

    public ResetAdminPasswordApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }


    public static final class Bean {
    }
}
