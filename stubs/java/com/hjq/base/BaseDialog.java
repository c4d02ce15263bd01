// Stand-in for the com.hjq.base template module (AndroidProject library/base), not served by any registry here; written from the app's calls.
package com.hjq.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.hjq.base.action.ClickAction;

public class BaseDialog extends AppCompatDialog {

    /** No animation change. */
    public static final int ANIM_DEFAULT = -1;
    /**
     * Scale and iOS both map to the same platform dialog animation here, and bottom maps to the
     * platform input-method slide. The library defines its own animation style for each.
     */
    public static final int ANIM_SCALE = android.R.style.Animation_Dialog;
    public static final int ANIM_IOS = android.R.style.Animation_Dialog;
    public static final int ANIM_TOAST = android.R.style.Animation_Toast;
    public static final int ANIM_BOTTOM = android.R.style.Animation_InputMethod;

    public BaseDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ClickAction {

        private final Context mContext;
        private final BaseDialog mDialog;
        private View mContentView;
        private int mGravity = Gravity.CENTER;

        public Builder(Context context) {
            mContext = context;
            mDialog = new BaseDialog(context);
            mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        public B setContentView(@LayoutRes int id) {
            // Inflating into a throwaway parent keeps the root's layout params.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            mDialog.setContentView(mContentView);
            return (B) this;
        }

        public B setAnimStyle(int id) {
            if (id != ANIM_DEFAULT) {
                mDialog.getWindow().setWindowAnimations(id);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return (B) this;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        /** Lays the window out full width at the chosen gravity and returns the dialog. */
        public BaseDialog create() {
            Window window = mDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(mGravity);
            return mDialog;
        }

        public BaseDialog show() {
            create().show();
            return mDialog;
        }

        public void dismiss() {
            mDialog.dismiss();
        }

        public boolean isShowing() {
            return mDialog.isShowing();
        }
    }
}
