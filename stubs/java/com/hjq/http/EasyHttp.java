// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves; written from
// the app's own calls. The transport is the served OkHttp 4.12.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

/** Entry point: EasyHttp.post(owner).api(api).request(callback). */
public final class EasyHttp {

    private EasyHttp() {}

    public static PostRequest post(LifecycleOwner lifecycle) {
        return new PostRequest(lifecycle);
    }

    public static GetRequest get(LifecycleOwner lifecycle) {
        return new GetRequest(lifecycle);
    }
}
