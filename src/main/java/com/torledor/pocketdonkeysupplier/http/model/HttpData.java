package com.torledor.pocketdonkeysupplier.http.model;

/**
 * The server's reply envelope: a result code, a message and the data.
 */
public class HttpData<T> {

    /** The code of a successful reply */
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isRequestSucceed() {
        return code == CODE_SUCCESS;
    }
}
