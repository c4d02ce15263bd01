/*
 * Image view that clips its drawing to a rounded rectangle. The corner radius is fixed in the
 * constructor, onSizeChanged builds the path for the view's bounds, and onDraw clips the canvas to
 * that path around the normal image drawing.
 */
package com.torledor.pocketdonkeysupplier.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose four corners are rounded (radius 6dp).
 */
public class RoundAngleImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp in pixels, e.g. 18 px at a density of 3.
        mRadius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();
        // The path covers the whole view, so any padding lies inside the rounded edge.
        mPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
