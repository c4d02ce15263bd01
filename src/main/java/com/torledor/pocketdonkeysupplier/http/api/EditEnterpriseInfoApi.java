/*
 * Request that saves enterprise profile details to the editInfo endpoint. Twelve string fields are
 * its parameters: a logo, province, state and county code/name pairs, a street address, door-head
 * photos, a person in charge, and two phone numbers. Each field is set by a setter that returns
 * this, so the calls chain in any order. Nothing ties a code to its name, so both values of a pair
 * are sent exactly as set, whether they match or not.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class EditEnterpriseInfoApi implements IRequestApi {
    @Override
    public String getApi() {
            return "api/supplyEnterpriseInfo/editInfo";
    }

    /** logo */
    private String logo;
    /** 省编码 */
    private String provinceCode;
    /** 省名称 */
    private String provinceName;
    /** 市编码 */
    private String stateCode;
    /** 市名称 */
    private String stateName;
    /** 县城编码 */
    private String countyCode;
    /** 县城名称 */
    private String countyName;
    /** 详细地址 */
    private String address;
    /** 门头照 */
    private String doorHeadPics;
    /** 负责人 */
    private String principal;
    /** 负责人电话 */
    private String principalPhone;
    /** 企业联系电话 */
    private String contactPhone;

    /**
     * The logo is sent as whatever string the caller supplies; this class does no upload and no
     * format check.
     */
    public EditEnterpriseInfoApi setLogo(String logo) {
            this.logo = logo;
    return this;
    }
    public EditEnterpriseInfoApi setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
                return this;
        }
    public EditEnterpriseInfoApi setProvinceName(String provinceName) {
            this.provinceName = provinceName;
                return this;
        }
    public EditEnterpriseInfoApi setStateCode(String stateCode) {
            this.stateCode = stateCode;
                return this;
        }
    public EditEnterpriseInfoApi setStateName(String stateName) {
            this.stateName = stateName;
                return this;
        }
    public EditEnterpriseInfoApi setCountyCode(String countyCode) {
            this.countyCode = countyCode;
                return this;
        }
    public EditEnterpriseInfoApi setCountyName(String countyName) {
            this.countyName = countyName;
                return this;
        }
    public EditEnterpriseInfoApi setAddress(String address) {
            this.address = address;
                return this;
        }
    /**
     * Takes one String for the door photos; how several pictures are put into that single value is
     * up to the caller.
     */
    public EditEnterpriseInfoApi setDoorHeadPics(String doorHeadPics) {
            this.doorHeadPics = doorHeadPics;
                return this;
        }
    public EditEnterpriseInfoApi setPrincipal(String principal) {
            this.principal = principal;
                return this;
        }
    public EditEnterpriseInfoApi setPrincipalPhone(String principalPhone) {
            this.principalPhone = principalPhone;
                return this;
        }
    public EditEnterpriseInfoApi setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
                return this;
        }

    /**
     * Empty reply type; nothing from the response body is mapped onto it.
     */
    public final static class Bean {
    }
}
