/*
 * Request for one administrator by the user id set through setUserId; Bean holds the login name,
 * phone, role, status and user name from the reply.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 管理员详情. One administrator, by user id.
 */
public final class AdministratorDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/administratorsManage/administratorsDetail";
    }

    /**
     * The only request parameter; setUserId returns this for chaining.
     */
    private String userId;

    public AdministratorDetailApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public static final class Bean {

        private String loginName;
        /**
         * The reply spells the key phonenumber, while the add and edit requests send phoneNumber.
         */
        private String phonenumber;
        /**
         * The role comes back as both an id and a display name, so a screen can show the name and
         * send the id.
         */
        private String roleId;
        private String roleName;
        private String status;
        private String userName;

        public String getLoginName() {
            return loginName;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getStatus() {
            return status;
        }

        public String getUserName() {
            return userName;
        }
    }
}
