// Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang): not served by any registry here; written from the app's calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/** One number wheel with its label on the right. */
final class WheelColumn extends LinearLayout {

    final NumberPicker picker;
    final TextView label;

    WheelColumn(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        picker = new NumberPicker(context);
        // Values are picked by scrolling only, not typed.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        label = new TextView(context);
        addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    int getValue() {
        return picker.getValue();
    }

    /** Sets the range min..max and the value, clamped into the range. */
    void setRange(int min, int max, int value) {
        // Lower the minimum first so the range is never inverted on the way.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }
}
