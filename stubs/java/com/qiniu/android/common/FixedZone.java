// Stand-in for qiniu-android-sdk (com.qiniu.android): not served by any registry here; written from the app's calls.
package com.qiniu.android.common;

/** A zone whose upload URL comes from the system property {@code qiniu.upload.url}, read at upload time. */
public class FixedZone extends Zone {

    public static final String URL_PROPERTY = "qiniu.upload.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8080/qiniu/upload";

    public static final Zone zone0 = new FixedZone();

    @Override
    public String uploadUrl() {
        return System.getProperty(URL_PROPERTY, DEFAULT_URL);
    }
}
