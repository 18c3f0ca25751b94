package com.jalsaren.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Tells its listener when a call rings or is taken, and when the phone is idle again.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private CallStateListener listener;

    public void setListener(CallStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (listener == null || state == null) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            listener.onCallIdle();
        } else {
            listener.onCallActive();
        }
    }
}
