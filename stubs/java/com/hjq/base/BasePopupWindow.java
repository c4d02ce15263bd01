// Stand-in for the com.hjq.base template module (AndroidProject library/base), not served by any registry here; written from the app's calls.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.hjq.base.action.ClickAction;

public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ClickAction {

        private final Context mContext;
        private final BasePopupWindow mPopupWindow;
        private View mContentView;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mXOffset;
        private int mYOffset;
        private float mDimAmount;

        public Builder(Context context) {
            mContext = context;
            mPopupWindow = new BasePopupWindow(context);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
        }

        public B setContentView(@LayoutRes int id) {
            // The popup takes the width and height the layout's root declares.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            mPopupWindow.setContentView(mContentView);
            mPopupWindow.setWidth(params.width);
            mPopupWindow.setHeight(params.height);
            return (B) this;
        }

        public B setBackgroundDimAmount(float dimAmount) {
            mDimAmount = dimAmount;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setXOffset(int offset) {
            mXOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            return (B) this;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public Context getContext() {
            return mContext;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public BasePopupWindow create() {
            return mPopupWindow;
        }

        public void showAsDropDown(View anchor) {
            setWindowAlpha(1f - mDimAmount);
            mPopupWindow.showAsDropDown(anchor, mXOffset, mYOffset, mGravity);
        }

        public void showAtLocation(View parent) {
            setWindowAlpha(1f - mDimAmount);
            mPopupWindow.showAtLocation(parent, mGravity, mXOffset, mYOffset);
        }

        public void dismiss() {
            mPopupWindow.dismiss();
        }

        /** Dims the activity behind the popup by lowering its window alpha. */
        private void setWindowAlpha(float alpha) {
            if (!(mContext instanceof Activity)) {
                return;
            }
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }
}
