package com.torledor.pocketdonkeysupplier.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Compares two date strings in the given pattern: 1 when the start is later than the end, 2
     * when the end is later than the start, 0 when they are equal or one cannot be parsed.
     */
    public static int compareDate(String start, String end, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            if (startDate.after(endDate)) {
                return 1;
            } else if (endDate.after(startDate)) {
                return 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
