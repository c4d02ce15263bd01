/*
 * Signature pad view. Touch events build the current stroke in mPath, which onDraw paints live
 * over the bitmap. When the finger lifts, the stroke is drawn into mBitmap through mCanvas and the
 * path is reset. onSizeChanged creates the bitmap and canvas and paints them white, so they exist
 * only after the first layout, and every size change starts a new blank sheet.
 */
package com.torledor.pocketdonkeysupplier.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: a finger drags ink lines onto a white sheet. Finished strokes are kept in a
 * bitmap of the view's size, which getBitMap returns.
 */
public class LinePathView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float mLastX;
    private float mLastY;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        // Default pen is black and 6 px wide. The setters below change it for later strokes and
        // for the stroke in progress, but not for strokes already in the bitmap.
        mPaint.setStrokeWidth(6);
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    public void setPaintWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        // The stroke in progress is drawn on top of the stored bitmap, not into it.
        canvas.drawPath(mPath, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                // Each touch-down starts a new path; earlier strokes are already stored in the
                // bitmap.
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A curve through the midpoints keeps fast strokes smooth.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                // Drawn into the bitmap before the reset, so the stroke stays visible after mPath
                // is emptied.
                mCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
            default:
                // Other actions, e.g. ACTION_CANCEL, are not consumed and leave the path as it is.
                return false;
        }
        // Stored after every handled event, so the next move curves on from this point.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * Wipes all strokes.
     */
    public void clear() {
        mPath.reset();
        if (mCanvas != null) {
            mCanvas.drawColor(Color.WHITE);
        }
        invalidate();
    }

    /**
     * The signature: the strokes on white, the size of the view.
     */
    public Bitmap getBitMap() {
        // Returns the view's own bitmap, not a copy, so later strokes or clear change it. It is
        // null before the first layout.
        return mBitmap;
    }
}
