/*
 * Request with no parameters for the assignable roles; each Bean pairs a roleId with the roleName
 * shown for it.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 角色列表. The roles an administrator can be given.
 */
public final class AdminRoleListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/administratorsManage/roleList";
    }

    public static final class Bean {

        private String roleId;
        private String roleName;

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }
    }
}
