/*
 * Date helpers for yyyy-MM-dd strings. Each call builds its own SimpleDateFormat. addDays parses
 * the string into a Calendar, shifts it and formats it back.
 */
package com.torledor.pocketdonkeysupplier.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for yyyy-MM-dd date strings.
 */
public final class MyDateUtils {

    private static final String PATTERN = "yyyy-MM-dd";

    private MyDateUtils() {
    }

    /**
     * 1 when start is later than end, -1 when earlier, 0 when equal (or not a yyyy-MM-dd date).
     */
    public static int compareDate(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
        try {
            // signum narrows the comparison to -1, 0 or 1.
            return Integer.signum(format.parse(start).compareTo(format.parse(end)));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The day before, e.g. "2024-03-01" gives "2024-02-29".
     */
    public static String getBeforeDay(String dateStr) {
        return addDays(dateStr, -1);
    }

    /**
     * The day after, e.g. "2024-12-31" gives "2025-01-01".
     */
    public static String getNextDay(String dateStr) {
        return addDays(dateStr, 1);
    }

    private static String addDays(String dateStr, int days) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = format.parse(dateStr);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string comes back unchanged.
            return dateStr;
        }
        // Adding to DAY_OF_MONTH carries into the month and year, so -1 from the first of a month
        // lands on the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }
}
