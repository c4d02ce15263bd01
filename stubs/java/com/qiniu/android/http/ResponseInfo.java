// Stand-in for qiniu-android-sdk (com.qiniu.android): not served by any registry here; written from the app's calls.
package com.qiniu.android.http;

/** Outcome of one upload. */
public final class ResponseInfo {

    /** Token missing or empty; nothing was sent. */
    public static final int INVALID_TOKEN = -5;
    /** The request could not be made or read (no connection, timeout, unreadable file). */
    public static final int NETWORK_ERROR = -1;

    public final int statusCode;
    /** Null on success, else what went wrong. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
