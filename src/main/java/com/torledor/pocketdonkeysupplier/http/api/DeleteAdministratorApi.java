/*
 * Request to remove an administrator. getApi gives the endpoint path, and userId, set through a
 * chained setter, is the parameter; Bean is empty.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除管理员
 */
public final class DeleteAdministratorApi implements IRequestApi {

    private String  userId ;

    @Override
    public String getApi() {
        return "api/administratorsManage/deleteAdministrators";
    }
    public DeleteAdministratorApi setUserId(String  userId) {
        this.userId = userId ;
        return this;
    }
    public final static class Bean {
    }
}
