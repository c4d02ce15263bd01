// Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang): not served by any registry here; written from the app's calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month and day wheels. Month and day ranges follow the chosen year/month and the range
 * bounds. Until setRange is called the range is ten years either side of today, starting on today.
 */
public class DateWheelLayout extends LinearLayout {

    private final WheelColumn yearColumn;
    private final WheelColumn monthColumn;
    private final WheelColumn dayColumn;
    private DateEntity startValue;
    private DateEntity endValue;
    private boolean resetWhenLinkage = true;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearColumn = addColumn();
        monthColumn = addColumn();
        dayColumn = addColumn();
        yearColumn.picker.setOnValueChangedListener((picker, oldVal, newVal) -> linkage());
        monthColumn.picker.setOnValueChangedListener((picker, oldVal, newVal) ->
                updateDays(resetWhenLinkage ? Integer.MIN_VALUE : getSelectedDay()));
        DateEntity today = DateEntity.today();
        setRange(DateEntity.target(today.getYear() - 10, 1, 1), DateEntity.target(today.getYear() + 10, 12, 31), today);
    }

    private WheelColumn addColumn() {
        WheelColumn column = new WheelColumn(getContext());
        addView(column, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    /**
     * Accepted for the caller's wheel style; the wheels here are platform NumberPickers, styled by
     * the label views instead.
     */
    public void setStyle(int styleRes) {
    }

    /** {@link DateMode#YEAR_MONTH} hides the day wheel; any other mode shows all three. */
    public void setDateMode(int dateMode) {
        dayColumn.setVisibility(dateMode == DateMode.YEAR_MONTH ? GONE : VISIBLE);
    }

    public void setDateLabel(CharSequence year, CharSequence month, CharSequence day) {
        yearColumn.label.setText(year);
        monthColumn.label.setText(month);
        dayColumn.label.setText(day);
    }

    /** Limits the wheels to start..end and shows defaultValue (clamped into the range). */
    public void setRange(DateEntity startValue, DateEntity endValue, DateEntity defaultValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        yearColumn.setRange(startValue.getYear(), endValue.getYear(), defaultValue.getYear());
        updateMonths(defaultValue.getMonth(), defaultValue.getDay());
    }

    /** When true, changing the year or month moves the wheels after it to their first value. */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public TextView getYearLabelView() {
        return yearColumn.label;
    }

    public TextView getMonthLabelView() {
        return monthColumn.label;
    }

    public TextView getDayLabelView() {
        return dayColumn.label;
    }

    public int getSelectedYear() {
        return yearColumn.getValue();
    }

    public int getSelectedMonth() {
        return monthColumn.getValue();
    }

    public int getSelectedDay() {
        return dayColumn.getValue();
    }

    private void linkage() {
        if (resetWhenLinkage) {
            updateMonths(Integer.MIN_VALUE, Integer.MIN_VALUE);
        } else {
            updateMonths(getSelectedMonth(), getSelectedDay());
        }
    }

    private void updateMonths(int month, int day) {
        int year = getSelectedYear();
        int min = year == startValue.getYear() ? startValue.getMonth() : 1;
        int max = year == endValue.getYear() ? endValue.getMonth() : 12;
        monthColumn.setRange(min, max, month);
        updateDays(day);
    }

    private void updateDays(int day) {
        int year = getSelectedYear();
        int month = getSelectedMonth();
        int min = year == startValue.getYear() && month == startValue.getMonth() ? startValue.getDay() : 1;
        int max = year == endValue.getYear() && month == endValue.getMonth() ? endValue.getDay()
                : new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        dayColumn.setRange(min, max, day);
    }
}
