// Stand-in for the TitleBar library (com.hjq.bar), not served by any registry here; written from the app's calls.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A bar with a back control on the left, a centred title and an optional right text.
 * Reads the app attributes barTitle and barRightTitle.
 */
public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        // The left control here is plain text, while the TitleBar library shows a back-arrow icon
        // by default.
        mLeftView = addText("返回", Gravity.START | Gravity.CENTER_VERTICAL);
        mTitleView = addText(null, Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mRightView = addText(null, Gravity.END | Gravity.CENTER_VERTICAL);

        // Only the title and right text are read from XML here. The library's other attributes,
        // such as icons, colours and left text, are ignored.
        String pkg = context.getPackageName();
        int titleAttr = getResources().getIdentifier("barTitle", "attr", pkg);
        int rightAttr = getResources().getIdentifier("barRightTitle", "attr", pkg);
        int[] ids = {titleAttr, rightAttr};
        Arrays.sort(ids);
        TypedArray array = context.obtainStyledAttributes(attrs, ids);
        mTitleView.setText(array.getText(Arrays.binarySearch(ids, titleAttr)));
        mRightView.setText(array.getText(Arrays.binarySearch(ids, rightAttr)));
        array.recycle();

        mLeftView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLeftClick(v);
            }
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTitleClick(v);
            }
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRightClick(v);
            }
        });
    }

    private TextView addText(CharSequence text, int gravity) {
        TextView view = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }
}
