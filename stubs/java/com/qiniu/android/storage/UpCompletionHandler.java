// Stand-in for qiniu-android-sdk (com.qiniu.android): not served by any registry here; written from the app's calls.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /** Called on the main thread; response is the server's JSON body, or null. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
