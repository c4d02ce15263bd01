package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 当前账号信息. The shop logo and name and the logged-in user's name and role, for the home and
 * mine headers.
 */
public final class AccountInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyEnterpriseInfo/accountInfo";
    }

    public static final class Bean {

        private String logo;
        private String name;
        private String roleName;
        private String userName;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getUserName() {
            return userName;
        }
    }
}
