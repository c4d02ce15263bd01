// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves; written from
// the app's own calls. The transport is the served OkHttp 4.12.
package com.hjq.http.exception;

/** The server answered with a non-2xx HTTP status; the message names it. */
public class ResponseException extends Exception {

    private final int mCode;

    public ResponseException(int code, String message) {
        super("HTTP " + code + (message == null || message.isEmpty() ? "" : " " + message));
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
