/*
 * Drops broadcasts whose intent is null; onReceive is final, so subclasses handle only non-null
 * intents through onReceiveIntent.
 */
package com.jalsaren.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that hands on only real intents.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            onReceiveIntent(context, intent);
        }
    }

    public abstract void onReceiveIntent(Context context, Intent intent);
}
