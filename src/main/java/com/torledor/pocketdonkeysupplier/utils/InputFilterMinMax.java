/*
 * Input filter for whole-number fields. filter builds the text the edit would produce, then
 * accepts the edit by returning null or drops the typed text by returning "".
 */
package com.torledor.pocketdonkeysupplier.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit whose result is a whole number outside min..max. Deleting down to an empty
 * field is allowed.
 */
public class InputFilterMinMax implements InputFilter {

    private final int mMin;
    private final int mMax;

    /**
     * Integer.parseInt throws NumberFormatException if either bound is not a whole number.
     */
    public InputFilterMinMax(String min, String max) {
        mMin = Integer.parseInt(min);
        mMax = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example with bounds 1..100: dest "10" plus a typed "0" gives "100", which is kept;
        // another "0" gives "1000", which is rejected.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= mMin && value <= mMax) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // Text that does not parse, such as a lone "-", is rejected too.
        return "";
    }
}
