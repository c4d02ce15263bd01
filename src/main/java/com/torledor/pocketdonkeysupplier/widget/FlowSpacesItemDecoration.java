/*
 * Item decoration that adds the same fixed pixel insets around each RecyclerView item; layout
 * managers count them in each item's decorated size.
 */
package com.torledor.pocketdonkeysupplier.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same space (in px) on its left, top, right and bottom.
 */
public class FlowSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public FlowSpacesItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Spaces of neighbouring items add up: left 8 and right 8 leave 16 px between two items in
        // the same row.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
