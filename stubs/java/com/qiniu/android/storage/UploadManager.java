// Stand-in for qiniu-android-sdk (com.qiniu.android): not served by any registry here; written from the app's calls.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts multipart/form-data (token, key, file) to the zone's upload URL on OkHttp's threads and
 * reports to the handler on the main thread.
 */
public final class UploadManager {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Configuration config;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Options are ignored here, so no progress or cancel hooks ever run; in the Qiniu SDK,
     * UploadOptions carries custom params, the MIME type, a progress handler and a cancellation
     * signal.
     */
    public void put(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        upload(RequestBody.create(OCTET_STREAM, data), key, token, handler);
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            finish(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, "file not found: " + filePath), null);
            return;
        }
        // Files of any size go as one form request here, whereas the Qiniu SDK switches to chunked
        // resumable upload for files above the configured threshold.
        upload(RequestBody.create(OCTET_STREAM, file), key, token, handler);
    }

    private void upload(RequestBody file, String key, String token, UpCompletionHandler handler) {
        if (TextUtils.isEmpty(token)) {
            finish(handler, key, new ResponseInfo(ResponseInfo.INVALID_TOKEN, "invalid token"), null);
            return;
        }
        MultipartBody.Builder form = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        form.addFormDataPart("file", key != null ? key : "file", file);
        Request request = new Request.Builder()
                .url(config.zone.uploadUrl())
                .post(form.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, String.valueOf(e)), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String text = response.body() != null ? response.body().string() : "";
                response.close();
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException ignored) {
                    // Not JSON: reported through error below when the status is not 200.
                }
                String error = null;
                if (code != 200) {
                    error = json != null && json.has("error") ? json.optString("error") : "HTTP " + code + " " + text;
                } else if (json == null) {
                    error = "unreadable response: " + text;
                }
                finish(handler, key, new ResponseInfo(code, error), json);
            }
        });
    }

    private void finish(UpCompletionHandler handler, String key, ResponseInfo info, JSONObject response) {
        mainHandler.post(() -> handler.complete(key, info, response));
    }
}
