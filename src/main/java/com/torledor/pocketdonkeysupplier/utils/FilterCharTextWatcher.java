package com.torledor.pocketdonkeysupplier.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * Removes the characters '-', ';' and '/' as they are typed. They separate names and values in
 * the specification text ("Color-Red;Blue/Size-M"), so a name must not contain them.
 */
public class FilterCharTextWatcher extends CustomTextWatcher {

    private static final String FILTER_CHARS = "-;/";

    private final EditText mEditText;

    public FilterCharTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (FILTER_CHARS.indexOf(text.charAt(i)) < 0) {
                sb.append(text.charAt(i));
            }
        }
        // setText calls this watcher again; the second pass finds nothing to remove.
        if (sb.length() != text.length()) {
            mEditText.setText(sb);
            mEditText.setSelection(sb.length());
        }
    }
}
