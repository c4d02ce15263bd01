// Stand-in for the GsonFactory library (com.hjq.gson), not served by any registry here; written from the app's calls.
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {

    private static Gson sGson;

    private GsonFactory() {
    }

    public static synchronized Gson getSingletonGson() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }
}
