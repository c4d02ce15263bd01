// Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang): not served by any registry here; written from the app's calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date wheels ({@link DateWheelLayout}) followed by hour, minute and second wheels, starting on
 * the current time. Time mode: -1 hides the time wheels, 1 shows seconds, anything else shows
 * hour and minute only (24-hour).
 */
public class DatimeWheelLayout extends LinearLayout {

    private final DateWheelLayout dateWheelLayout;
    private final WheelColumn hourColumn;
    private final WheelColumn minuteColumn;
    private final WheelColumn secondColumn;

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dateWheelLayout = new DateWheelLayout(context);
        addView(dateWheelLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        hourColumn = addColumn();
        minuteColumn = addColumn();
        secondColumn = addColumn();
        Calendar now = Calendar.getInstance();
        hourColumn.setRange(0, 23, now.get(Calendar.HOUR_OF_DAY));
        minuteColumn.setRange(0, 59, now.get(Calendar.MINUTE));
        secondColumn.setRange(0, 59, now.get(Calendar.SECOND));
        setTimeMode(0);
    }

    private WheelColumn addColumn() {
        WheelColumn column = new WheelColumn(getContext());
        addView(column, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    /** Accepted for the caller's wheel style; see {@link DateWheelLayout#setStyle(int)}. */
    public void setStyle(int styleRes) {
        dateWheelLayout.setStyle(styleRes);
    }

    public void setDateMode(int dateMode) {
        dateWheelLayout.setDateMode(dateMode);
    }

    public void setDateLabel(CharSequence year, CharSequence month, CharSequence day) {
        dateWheelLayout.setDateLabel(year, month, day);
    }

    public void setTimeMode(int timeMode) {
        hourColumn.setVisibility(timeMode == -1 ? GONE : VISIBLE);
        minuteColumn.setVisibility(timeMode == -1 ? GONE : VISIBLE);
        secondColumn.setVisibility(timeMode == 1 ? VISIBLE : GONE);
    }

    public void setTimeLabel(CharSequence hour, CharSequence minute, CharSequence second) {
        hourColumn.label.setText(hour);
        minuteColumn.label.setText(minute);
        secondColumn.label.setText(second);
    }

    /**
     * dateReset as {@link DateWheelLayout#setResetWhenLinkage(boolean)}. The time wheels have no
     * range tied to the date here, so timeReset has nothing to reset.
     */
    public void setResetWhenLinkage(boolean dateReset, boolean timeReset) {
        dateWheelLayout.setResetWhenLinkage(dateReset);
    }

    public TextView getYearLabelView() {
        return dateWheelLayout.getYearLabelView();
    }

    public TextView getMonthLabelView() {
        return dateWheelLayout.getMonthLabelView();
    }

    public TextView getDayLabelView() {
        return dateWheelLayout.getDayLabelView();
    }

    public DateWheelLayout getDateWheelLayout() {
        return dateWheelLayout;
    }

    public int getSelectedHour() {
        return hourColumn.getValue();
    }

    public int getSelectedMinute() {
        return minuteColumn.getValue();
    }

    /** 0 when the second wheel is hidden. */
    public int getSelectedSecond() {
        return secondColumn.getVisibility() == VISIBLE ? secondColumn.getValue() : 0;
    }
}
