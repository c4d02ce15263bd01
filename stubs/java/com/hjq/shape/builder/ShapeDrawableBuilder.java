// Stand-in for the ShapeView library (com.hjq.shape), not served by any registry here; written from the app's calls.
package com.hjq.shape.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import java.util.Arrays;

/**
 * Builds a rounded, filled and stroked GradientDrawable as the background of a view, from the
 * app attributes shape_solidColor, shape_strokeColor, shape_strokeWidth and shape_radius.
 */
public class ShapeDrawableBuilder {

    private final View mView;
    private int mSolidColor;
    private int mStrokeColor;
    private int mStrokeWidth;
    private float mRadius;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        Context context = view.getContext();
        String pkg = context.getPackageName();
        int solid = context.getResources().getIdentifier("shape_solidColor", "attr", pkg);
        int stroke = context.getResources().getIdentifier("shape_strokeColor", "attr", pkg);
        int strokeWidth = context.getResources().getIdentifier("shape_strokeWidth", "attr", pkg);
        int radius = context.getResources().getIdentifier("shape_radius", "attr", pkg);
        int[] ids = {solid, stroke, strokeWidth, radius};
        Arrays.sort(ids);
        TypedArray array = context.obtainStyledAttributes(attrs, ids);
        boolean declared = false;
        for (int i = 0; i < ids.length; i++) {
            declared |= array.hasValue(i);
        }
        mSolidColor = array.getColor(Arrays.binarySearch(ids, solid), 0);
        mStrokeColor = array.getColor(Arrays.binarySearch(ids, stroke), 0);
        mStrokeWidth = array.getDimensionPixelSize(Arrays.binarySearch(ids, strokeWidth), 0);
        mRadius = array.getDimension(Arrays.binarySearch(ids, radius), 0);
        array.recycle();
        // A view without shape attributes keeps the background its layout gives it.
        if (declared) {
            intoBackground();
        }
    }

    public ShapeDrawableBuilder setSolidColor(@ColorInt int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(@ColorInt int color) {
        mStrokeColor = color;
        return this;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mSolidColor);
        drawable.setCornerRadius(mRadius);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        mView.setBackground(drawable);
    }
}
