// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves; written from
// the app's own calls. The transport is the served OkHttp 4.12.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request bound to a lifecycle owner. It is sent asynchronously on OkHttp's threads; every
 * callback runs on the main thread, and none runs once the owner is destroyed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRequest<T extends BaseRequest<T>> {

    private static Handler sMainHandler;
    private static final Gson GSON = new Gson();

    private final LifecycleOwner mLifecycle;
    private IRequestApi mApi;

    BaseRequest(LifecycleOwner lifecycle) {
        mLifecycle = lifecycle;
    }

    public T api(IRequestApi api) {
        mApi = api;
        return (T) this;
    }

    /** Builds the OkHttp request for the full URL and the Api object's parameters. */
    abstract Request createRequest(HttpUrl url, Map<String, String> params);

    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = config.getServer();
        IRequestHandler handler = config.getHandler();
        HttpUrl url = HttpUrl.get(server.getHost() + server.getPath() + mApi.getApi());
        Call call = config.getClient().newCall(createRequest(url, params(mApi)));
        Type type = resultType(listener);
        OnHttpListener callback = listener;

        mainHandler().post(() -> {
            if (alive()) {
                callback.onStart(call);
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    fail(handler, callback, call, e);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try (Response r = response) {
                        // This stub turns a non-2xx status into a ResponseException before the
                        // handler runs, unlike EasyHttp, which passes every response to
                        // requestSucceed and leaves the status check to the app's handler.
                        if (!r.isSuccessful()) {
                            throw new ResponseException(r.code(), r.message());
                        }
                        Object result = handler.requestSucceed(mLifecycle, mApi, r, type);
                        post(() -> {
                            // The cache flag is always false because this stub has no cache,
                            // unlike EasyHttp, whose cache modes can report a cached result.
                            callback.onSucceed(result, false);
                            callback.onEnd(call);
                        });
                    } catch (Exception e) {
                        fail(handler, callback, call, e);
                    }
                }
            });
        });
    }

    private void fail(IRequestHandler handler, OnHttpListener callback, Call call, Exception e) {
        Exception error = handler.requestFail(mLifecycle, mApi, e);
        post(() -> {
            callback.onFail(error);
            callback.onEnd(call);
        });
    }

    // Here a destroyed owner only silences callbacks and the call keeps running, unlike EasyHttp,
    // which cancels the owner's requests on destroy.
    private boolean alive() {
        return mLifecycle.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private void post(Runnable runnable) {
        mainHandler().post(() -> {
            if (alive()) {
                runnable.run();
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * The Api object's non-static, non-transient fields (its class first, then superclasses),
     * null values left out; plain values as String.valueOf, anything else as Gson JSON.
     */
    static Map<String, String> params(IRequestApi api) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(api);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null) {
                    continue;
                }
                boolean plain = value instanceof CharSequence || value instanceof Number
                        || value instanceof Boolean || value instanceof Character || value instanceof Enum;
                params.put(field.getName(), plain ? String.valueOf(value) : GSON.toJson(value));
            }
        }
        return params;
    }

    /** The listener's type argument to HttpCallback (or OnHttpListener); Object if none. */
    static Type resultType(OnHttpListener<?> listener) {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            for (Type face : c.getGenericInterfaces()) {
                if (face instanceof ParameterizedType
                        && ((ParameterizedType) face).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) face).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }
}
