// Stand-in for XPopup 2.x (com.lxj.xpopup): not served by any registry here; written from the app's calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.util.XPopupUtils;

/**
 * The popup view is itself the parent of its content: the layout from {@link #getImplLayoutId()}
 * is inflated into it, then {@link #initPopupContent()} runs once. With an anchor view
 * ({@code atView}) it drops down under that view in a PopupWindow with a dimmed area below;
 * otherwise it shows in a Dialog.
 */
public class BasePopupView extends FrameLayout {

    protected PopupInfo popupInfo = new PopupInfo();

    private boolean created;
    private PopupWindow popupWindow;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Set by {@link com.lxj.xpopup.XPopup.Builder}. */
    public void setPopupInfo(PopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    /** Layout inflated into this view; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated. */
    protected void initPopupContent() {
    }

    /** Cap on the popup's height in px; 0 for no cap. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Gravity of the Dialog used when there is no anchor view. */
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > max) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            initPopupContent();
        }
        if (popupInfo.atView != null) {
            showAsDropDown(popupInfo.atView);
        } else {
            showAsDialog();
        }
        return this;
    }

    public boolean isShow() {
        return (popupWindow != null && popupWindow.isShowing()) || (dialog != null && dialog.isShowing());
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showAsDropDown(View anchor) {
        if (popupWindow == null) {
            // Dimmed area under the content; a tap on it closes the popup.
            FrameLayout shadow = new FrameLayout(getContext());
            shadow.setBackgroundColor(0x80000000);
            shadow.setOnClickListener(v -> dismiss());
            // Taps on empty parts of the content must not reach the dimmed area.
            setClickable(true);
            detachFromParent();
            shadow.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int height = XPopupUtils.getScreenHeight(getContext()) - location[1] - anchor.getHeight();
            popupWindow = new PopupWindow(shadow, ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(this::onDismissed);
        }
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    private void showAsDialog() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            detachFromParent();
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
                window.setGravity(getDialogGravity());
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setOnDismissListener(d -> onDismissed());
        }
        dialog.show();
    }

    private void detachFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void onDismissed() {
        if (popupInfo.isDestroyOnDismiss) {
            // Drop the window; a later show() builds a new one around the same content.
            popupWindow = null;
            dialog = null;
            detachFromParent();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
    }
}
