// Stand-in for qiniu-android-sdk (com.qiniu.android): not served by any registry here; written from the app's calls.
package com.qiniu.android.storage;

/** Per-upload options; the app always passes null and none are needed. */
public final class UploadOptions {
}
