/*
 * Request for the supplier contact account edit path; four chained setters fill the old password,
 * new password, phone and SMS code on the same object, each returning it, so they can be called in
 * any order in one expression.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * description:供应商联系人更换手机号接口
 */
public final class EditShopUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/editShopUser"; }

    private String oldPassword;//旧密码
    private String newPassword;//新密码
    private String phone;//手机号
    private String smsCode;//验证码

    public EditShopUserApi setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }
    public EditShopUserApi setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }
    public EditShopUserApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
    public EditShopUserApi setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    public final static class Bean {


    }
}
