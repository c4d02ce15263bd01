/*
 * Asks for the newest version of the system set through setSystem; the reply gives the version
 * number, its description, a download address and whether the update is forced.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 最新版本. The latest app version for one system (2 = Android).
 */
public final class AppVersionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/common/appVersion";
    }

    /**
     * An int that stays 0 until setSystem is called.
     */
    private int system;

    public AppVersionApi setSystem(int system) {
        this.system = system;
        return this;
    }

    public static final class Bean {

        private String downloadAddress;
        /** 1 means the update cannot be skipped. */
        private int forceUpdate;
        private String versionDescription;
        /**
         * The version arrives as text; comparing it with the installed version is left to the
         * caller.
         */
        private String versionNum;

        public String getDownloadAddress() {
            return downloadAddress;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public String getVersionDescription() {
            return versionDescription;
        }

        public String getVersionNum() {
            return versionNum;
        }
    }
}
