/*
 * Each tick disables the button and shows the whole seconds left; the end re-enables it with the
 * get-code label.
 */
package com.solvilix.biz.account;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.solvilix.R;

/**
 * Counts down on the send-code button after a code is sent: the button is off and shows the seconds
 * left, and is on again with its label when the time is up (or onFinish is called early).
 */
public class VerifyCodeTimer extends CountDownTimer {

    private final Button button;
    private final Context context;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled on every tick, so the button stays off even if something else turned it on.
        button.setEnabled(false);
        // Integer division floors, so 59,500 ms left shows 59.
        button.setText(context.getString(R.string.biz_account_code_countdown, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(R.string.biz_account_get_code);
    }

    /** Stops the countdown and gives the button back at once. */
    public void reset() {
        // A cancelled CountDownTimer does not call onFinish, so it is called here by hand to
        // re-enable the button.
        cancel();
        onFinish();
    }
}
