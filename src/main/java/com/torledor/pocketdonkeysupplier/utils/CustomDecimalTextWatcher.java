package com.torledor.pocketdonkeysupplier.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps an amount field in money form while typing: a leading "." becomes "0.", a leading zero
 * is dropped before another digit ("05" becomes "5") and at most two decimals are kept.
 */
public class CustomDecimalTextWatcher extends CustomTextWatcher {

    private final EditText mEditText;

    public CustomDecimalTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        while (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        int point = fixed.indexOf('.');
        if (point >= 0 && fixed.length() - point - 1 > 2) {
            fixed = fixed.substring(0, point + 3);
        }
        // setText calls this watcher again; the second pass finds nothing to change.
        if (!fixed.equals(text)) {
            mEditText.setText(fixed);
            mEditText.setSelection(fixed.length());
        }
    }
}
