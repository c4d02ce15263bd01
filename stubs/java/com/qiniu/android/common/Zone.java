// Stand-in for qiniu-android-sdk (com.qiniu.android): not served by any registry here; written from the app's calls.
package com.qiniu.android.common;

/** Where uploads go. */
public abstract class Zone {
    /** Full URL that takes the multipart upload form. */
    public abstract String uploadUrl();
}
