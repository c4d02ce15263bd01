/*
 * Frame layout that puts a white hint panel over its content. show builds the panel the first time
 * it runs, with a progress bar, an icon and a text stacked in the center, then moves it to the
 * front and makes it visible. hide only sets the panel to GONE. The setters fill in the panel's
 * views, and a tap anywhere on the panel calls the retry listener with this layout.
 */
package com.torledor.pocketdonkeysupplier.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torledor.pocketdonkeysupplier.action.StatusAction;

/**
 * 状态布局：在内容之上显示加载中、空数据或出错的提示，点击提示可以重试
 */
public final class StatusLayout extends FrameLayout {

    /** 提示布局，第一次显示时才创建 */
    private LinearLayout mMainLayout;
    /**
     * setLoading, setIcon and setHint use these views, which exist only after the first call to
     * show.
     */
    private ProgressBar mProgressView;
    private ImageView mImageView;
    private TextView mTextView;
    /**
     * Read at click time, so it may be set before or after show.
     */
    private StatusAction.OnRetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (mMainLayout == null) {
            mMainLayout = new LinearLayout(getContext());
            mMainLayout.setOrientation(LinearLayout.VERTICAL);
            mMainLayout.setGravity(Gravity.CENTER);
            mMainLayout.setBackgroundColor(Color.WHITE);
            // Clickable, so taps on the panel do not reach the content underneath.
            mMainLayout.setClickable(true);
            mMainLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onRetry(this);
                }
            });
            mProgressView = new ProgressBar(getContext());
            mImageView = new ImageView(getContext());
            mTextView = new TextView(getContext());
            mTextView.setGravity(Gravity.CENTER);
            mMainLayout.addView(mProgressView);
            mMainLayout.addView(mImageView);
            mMainLayout.addView(mTextView);
            // Added with full width and height, so the panel covers the whole layout.
            addView(mMainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // bringToFront keeps the panel above children that were added after it was created.
        mMainLayout.bringToFront();
        mMainLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        if (mMainLayout != null) {
            // The panel stays attached and is reused by the next show.
            mMainLayout.setVisibility(GONE);
        }
    }

    public void setLoading(boolean loading) {
        mProgressView.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setIcon(int drawableId) {
        // 0 means no icon, so the image view is hidden instead of being given a resource.
        if (drawableId == 0) {
            mImageView.setVisibility(GONE);
            return;
        }
        mImageView.setImageResource(drawableId);
        mImageView.setVisibility(VISIBLE);
    }

    public void setHint(CharSequence hint) {
        mTextView.setText(hint);
    }

    public void setOnRetryListener(StatusAction.OnRetryListener listener) {
        mListener = listener;
    }
}
