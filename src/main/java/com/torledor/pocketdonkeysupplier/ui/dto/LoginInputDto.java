/*
 * Carries the enterpriseSn and phone strings as a serializable pair. Both stay null until their
 * setters run, and their format is not checked.
 */
package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

public class LoginInputDto implements Serializable {
    private String enterpriseSn;
    private String phone;

    public String getEnterpriseSn() {
        return enterpriseSn;
    }

    public void setEnterpriseSn(String enterpriseSn) {
        this.enterpriseSn = enterpriseSn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
