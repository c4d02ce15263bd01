/*
 * Request that edits an administrator through the editAdministrators endpoint. Its five string
 * fields, userId, status, userName, phoneNumber and roleId, are the parameters, and each is set by
 * a setter that returns this. Nothing here validates or requires any of them, so a field that is
 * never set stays null.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 编辑管理员
 */
public final class EditAdministratorApi implements IRequestApi {

    private String  userId ;
    private String  status ;
    private String  userName ;
    private String  phoneNumber ;
    private String  roleId ;

    @Override
    public String getApi() {
        return "api/administratorsManage/editAdministrators";
    }
    public EditAdministratorApi setUserId(String  userId) {
        this.userId = userId ;
        return this;
    }

    public EditAdministratorApi setStatus(String  status) {
        this.status = status ;
        return this;
    }

    public EditAdministratorApi setUserName(String  userName) {
        this.userName = userName ;
        return this;
    }

    public EditAdministratorApi setPhoneNumber(String  phoneNumber) {
        this.phoneNumber = phoneNumber ;
        return this;
    }

    public EditAdministratorApi setRoleId(String  roleId) {
        this.roleId = roleId ;
        return this;
    }


    /**
     * Empty reply type; no part of the response body is mapped onto it.
     */
    public final static class Bean {
    }
}
