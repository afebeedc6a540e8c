/*
 * Wraps CountDownTimer so a caller receives each tick's remaining milliseconds and the final
 * finish through the CountDownListener given to the constructor; both callbacks are skipped when
 * that listener is null.
 */
package com.dorraria.comm.view;

import android.os.CountDownTimer;

public class CountDownHelper extends CountDownTimer {


    private CountDownListener listener;

    public CountDownHelper(long millisInFuture, long countDownInterval, CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long l) {
        if (listener!=null) {
            listener.onTick2(l);
        }
    }

    @Override
    public void onFinish() {
        if (listener!=null) {
            listener.onFinish2();
        }
    }


    public interface CountDownListener {
        void onTick2(long l);
        void onFinish2();
    }
}
