/*
 * Fragment base that hands toasts and request callbacks to the hosting AppActivity, so a
 * fragment's requests share the host's loading-dialog count and toasts. Each forwarder checks for
 * a null host, so calls made after the fragment is detached do nothing.
 */
package com.torledor.pocketdonkeysupplier.app;

import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * 业务 Fragment 基类：吐司和请求回调交给所在的 Activity 处理
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A> implements OnHttpListener<Object> {

    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        // Unchecked cast: A must match the real host Activity, or a ClassCastException appears
        // where the result is used as A.
        return (A) getActivity();
    }

    public void toast(CharSequence text) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.toast(text);
        }
    }

    @Override
    public void onStart(Call call) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.onStart(call);
        }
    }

    @Override
    public void onSucceed(Object result) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.onEnd(call);
        }
    }
}
