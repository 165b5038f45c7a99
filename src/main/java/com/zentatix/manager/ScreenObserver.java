/*
 * Registers one broadcast receiver for screen-on and screen-off on the given context and forwards
 * each event to the listener set most recently. requestScreenStateUpdate may be called repeatedly:
 * it swaps the listener every time but registers the receiver only on the first call.
 */
package com.zentatix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听屏幕亮、灭，交给 ScreenStateListener
 */
public class ScreenObserver {

    private Context mContext;
    private ScreenStateListener mListener;
    private ScreenBroadcastReceiver mReceiver;

    public ScreenObserver(Context context) {
        mContext = context;
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mListener = listener;
        // The mReceiver guard stops a repeat call from registering a second receiver, which would
        // deliver each event twice.
        if (mReceiver == null) {
            mReceiver = new ScreenBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            if (Build.VERSION.SDK_INT >= 33) {
                // From API 33 the overload that takes an export flag is used, marking the receiver
                // as not exported.
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter);
            }
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing a null listener silences events but leaves the receiver registered.
            if (mListener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mListener.onScreenOff();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
