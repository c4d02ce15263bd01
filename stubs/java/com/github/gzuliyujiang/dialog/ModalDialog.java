// Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang): not served by any registry here; written from the app's calls.
package com.github.gzuliyujiang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom dialog with a header row (cancel, title, confirm) over a body view. Confirm calls
 * {@link #onOk()} and closes; cancel just closes.
 */
public abstract class ModalDialog extends Dialog {

    protected final Activity activity;
    private final TextView titleView;
    private final FrameLayout bodyContainer;

    public ModalDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Header and body are built in code with fixed white colours, black text and 14 dp
        // padding, so no layout resources, styles or theme options shape this dialog as they do in
        // the library.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelView = headerText("取消");
        // Cancel only dismisses here; the library's ModalDialog first calls its onCancel hook,
        // which this stub does not have.
        cancelView.setOnClickListener(v -> dismiss());
        titleView = headerText("");
        titleView.setGravity(Gravity.CENTER);
        TextView okView = headerText("确定");
        okView.setOnClickListener(v -> {
            onOk();
            dismiss();
        });
        header.addView(cancelView);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(okView);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bodyContainer = new FrameLayout(activity);
        root.addView(bodyContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView headerText(String text) {
        TextView view = new TextView(getContext());
        int pad = dp(14);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        return view;
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /** Puts the picker's view under the header. */
    protected void setBodyView(View body) {
        bodyContainer.removeAllViews();
        bodyContainer.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Body height in dp. */
    public void setBodyHeight(int heightDp) {
        bodyContainer.getLayoutParams().height = dp(heightDp);
        bodyContainer.requestLayout();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** Confirm was tapped: report the picked values. */
    protected abstract void onOk();
}
