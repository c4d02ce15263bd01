package com.torledor.pocketdonkeysupplier.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 60 second countdown for a "send code" button: the button is disabled and shows the seconds
 * left, then gets its own text back and is enabled again.
 */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView mButton;
    private final CharSequence mText;

    public MyCountDownTimer(TextView button) {
        super(60 * 1000, 1000);
        mButton = button;
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setText(String.format("重新发送(%ds)", (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mText);
    }
}
