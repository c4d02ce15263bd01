// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves; written from
// the app's own calls. The transport is the served OkHttp 4.12.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

/** Turns a response into the callback's result, and maps failures. */
public interface IRequestHandler {

    /** Runs on an OkHttp thread; type is the callback's generic type argument. */
    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
