/*
 * Base for screens. After the content view is set, it finds the first TitleBar in the view tree,
 * hooks up that bar's clicks and mirrors setTitle to it. It is also the request listener: onStart
 * and onEnd call showDialog and hideDialog, which count open requests so that one WaitDialog stays
 * up while any of them runs. A success that carries HttpData, or any failure, shows its message as
 * a toast. Permission answers are passed on to the PermissionsAspect instance.
 */
package com.torledor.pocketdonkeysupplier.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.PermissionsAspect;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.WaitDialog;

import okhttp3.Call;

/**
 * 业务 Activity 基类：标题栏、吐司、加载对话框和请求回调的默认处理
 */
public abstract class AppActivity extends BaseActivity implements OnTitleBarListener, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 加载对话框 */
    private BaseDialog mDialog;
    /** 对话框数量 */
    private int mDialogCount;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // This runs on every content change, so a new layout gets its own bar. If no TitleBar
        // exists, the field becomes null and setTitle only sets the window title.
        mTitleBar = findTitleBar(findViewById(android.R.id.content));
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
    }

    /**
     * Depth-first, pre-order search: it checks the view itself, then each child in order, and
     * returns the first TitleBar it meets, or null.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    /**
     * 标题栏左边的返回键被点击了
     */
    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    public void toast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // Returns before counting, so calls on a finishing or destroyed Activity don't raise the
        // count.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Each call is counted even while the dialog is showing. With two overlapping requests the
        // count is 2, so the first onEnd leaves 1 and the dialog stays up.
        mDialogCount++;
        // The dialog is built once, on first use, and reused after that.
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this)
                    .setMessage(getString(R.string.common_loading))
                    .setCancelable(false)
                    .create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        // The count never drops below zero, so a hideDialog with no matching showDialog changes
        // nothing.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // aspectOf returns the aspect instance that parked the join point. A Throwable from
            // the resumed method is rethrown unchecked because this override cannot declare it.
            PermissionsAspect.aspectOf().onRequestPermissionsResult(requestCode, grantResults);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped so that a dialog still showing does not outlive the
        // Activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        // Only HttpData replies carry a message to show; any other result is ignored.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
