package com.torledor.pocketdonkeysupplier.other;

/**
 * App 配置：版本和服务器地址
 */
public final class AppConfig {

    /**
     * 获取当前应用的版本名（与清单文件的 versionName 一致）
     */
    public static String getVersionName() {
        return "1.0.0";
    }

    /**
     * 获取服务器主机地址：the setting `supplier.host` (a system property), by default this
     * machine; it ends with "/", as the screens append paths to it
     */
    public static String getHostUrl() {
        return System.getProperty("supplier.host", "http://127.0.0.1:8080/");
    }
}
