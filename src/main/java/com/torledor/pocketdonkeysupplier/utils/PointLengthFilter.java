package com.torledor.pocketdonkeysupplier.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit that would leave more decimal places than allowed, e.g. with 2 "1.23" can be
 * typed but "1.234" cannot.
 */
public class PointLengthFilter implements InputFilter {

    private final int mDecimalDigits;

    public PointLengthFilter(int decimalDigits) {
        mDecimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > mDecimalDigits) {
            return "";
        }
        return null;
    }
}
