/*
 * Paged search for administrators: a keyword, page number and page size are set by chained
 * setters, and each Bean in the reply is one matching row.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 管理员列表. Administrators matching a keyword, paged.
 */
public final class AdministratorListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/administratorsManage/administratorsList";
    }

    private String keyWord;
    /**
     * pageNum and pageSize are ints and stay 0 until set.
     */
    private int pageNum;
    private int pageSize;

    public AdministratorListApi setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public AdministratorListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public AdministratorListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        /** Key spelled phonenumber in the reply, as in AdministratorDetailApi. */
        private String phonenumber;
        private String roleType;
        private String status;
        private String userId;
        private String userName;

        public String getPhonenumber() {
            return phonenumber;
        }

        public String getRoleType() {
            return roleType;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Same value that AdministratorDetailApi takes through setUserId.
         */
        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
