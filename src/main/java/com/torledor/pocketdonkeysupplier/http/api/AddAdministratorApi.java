/*
 * Holds the fields for creating an administrator at a fixed path. Each setter stores one value and
 * returns this, so all six fields can be set in a single chain. Unset fields stay null, and Bean
 * declares no members.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class AddAdministratorApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/administratorsManage/addAdministrators";
    }

    /**
     * status and roleId are strings here, so no range or format is enforced on them before they
     * leave this object.
     */
    private String status;
    private String userName;
    private String phoneNumber;
    private String loginName;
    private String password;
    private String roleId;

    public AddAdministratorApi setStatus(String status) {
        this.status = status;
        return this;
    }

    public AddAdministratorApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public AddAdministratorApi setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public AddAdministratorApi setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public AddAdministratorApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public AddAdministratorApi setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public static final class Bean {
    }
}
