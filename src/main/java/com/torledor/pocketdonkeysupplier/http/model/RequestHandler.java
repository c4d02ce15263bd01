/*
 * Turns each HTTP reply body into the callback's declared type with the shared Gson, and turns
 * business failures into exceptions; request errors are passed through unchanged.
 */
package com.torledor.pocketdonkeysupplier.http.model;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.ResultException;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 请求处理类：把返回的 json 解析成回调的类型，业务失败时抛出带有 HttpData 的 ResultException
 */
public final class RequestHandler implements IRequestHandler {

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        // The body can be read only once, so it is read into a string here before parsing.
        String text = response.body().string();
        Object result = GsonFactory.getSingletonGson().fromJson(text, type);
        // Only an HttpData envelope is checked: a code other than 200 becomes a ResultException
        // that carries the server's message and the parsed envelope.
        if (result instanceof HttpData && !((HttpData<?>) result).isRequestSucceed()) {
            throw new ResultException(((HttpData<?>) result).getMessage(), result);
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        return e;
    }
}
