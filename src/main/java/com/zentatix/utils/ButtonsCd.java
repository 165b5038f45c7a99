/*
 * Counts down on a Button: each tick shows the whole seconds left (remaining milliseconds / 1000,
 * so 59400 gives 59), and at the end it restores the retry text and re-enables the button.
 */
package com.zentatix.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class ButtonsCd extends CountDownTimer {

    private Button bn;

    /**
     * @param millisInFuture    总时间
     * @param countDownInterval 时间间隔 countDownInterval
     * @param bn                按钮
     */
    public ButtonsCd(long millisInFuture, long countDownInterval, Button bn) {
        super(millisInFuture, countDownInterval);
        this.bn = bn;
    }

    @Override public void onTick(long millisUntilFinished) {
        bn.setText(millisUntilFinished / 1000 + "S后重新获取");
    }

    @Override public void onFinish() {
        bn.setText("重新获取");
        bn.setEnabled(true);
    }
}
