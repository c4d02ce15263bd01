/*
 * Asks for the shop profile with no parameters and reads the reply into Bean. Bean holds the
 * shop's own data (name, contacts, a three-level region, coordinates and two picture lists) and
 * the account that is logged in. Its one setter lets the door-head list be replaced after the
 * reply is read, so a changed list can travel with the rest of the profile.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * desc : 店铺信息. The shop profile and the logged-in account.
 */
public final class EnterpriseInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/enterpriseInfo";
    }

    /** Passed whole to the shop editing screens in an Intent, hence Serializable. */
    public static final class Bean implements Serializable {

        private String name;
        private String logo;
        private String principal;
        private String principalPhone;
        private String contactPhone;
        /**
         * Each region level comes as a code and a display name, kept as separate pairs for
         * province, state and county, so changing one level means changing both its code and its
         * name.
         */
        private String provinceCode;
        private String provinceName;
        private String stateCode;
        private String stateName;
        private String countyCode;
        private String countyName;
        private String address;
        /**
         * Coordinates arrive as strings, not numbers; parse them before doing any arithmetic.
         */
        private String longitude;
        private String latitude;
        private List<LicenseListBean> doorHeadPicList;
        private List<LicenseListBean> licenseList;
        private int isManager;
        private String loginName;
        private String userName;
        private String phone;
        private String roleName;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getPrincipal() {
            return principal;
        }

        public String getPrincipalPhone() {
            return principalPhone;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getStateCode() {
            return stateCode;
        }

        public String getStateName() {
            return stateName;
        }

        public String getCountyCode() {
            return countyCode;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getAddress() {
            return address;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public List<LicenseListBean> getDoorHeadPicList() {
            return doorHeadPicList;
        }

        /**
         * The only setter in Bean, so the door-head list is the one field that can be replaced
         * after the reply is read, for example with LicenseListBean objects built with the url
         * constructor.
         */
        public void setDoorHeadPicList(List<LicenseListBean> doorHeadPicList) {
            this.doorHeadPicList = doorHeadPicList;
        }

        public List<LicenseListBean> getLicenseList() {
            return licenseList;
        }

        /**
         * An int, not a boolean, so tests must compare it with a number.
         */
        public int getIsManager() {
            return isManager;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getRoleName() {
            return roleName;
        }

        /** One picture: a door-head photo or a licence. Lists of them travel in Intents. */
        public static final class LicenseListBean implements Serializable {

            private String url;
            private String picTypeStr;

            /**
             * The only constructor takes a url and leaves picTypeStr null, and there is no setter
             * for it, so objects built this way carry no picture type.
             */
            public LicenseListBean(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }

            public String getPicTypeStr() {
                return picTypeStr;
            }
        }
    }
}
