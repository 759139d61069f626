package com.teltanex.gpsjoystick.ui.mocking;

import android.os.CountDownTimer;

/**
 * Each tick lets the activity check its timeouts; the end of the count finishes it.
 */
class MockingTimer extends CountDownTimer {

    private final MockingActivity activity;

    MockingTimer(MockingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.checkTimeout();
    }

    @Override
    public void onFinish() {
        activity.finishActivity();
    }
}
