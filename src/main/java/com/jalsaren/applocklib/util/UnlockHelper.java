/*
 * Decides, from a weakly held context, whether an unlock event should be handled.
 */
package com.jalsaren.applocklib.util;

import android.app.KeyguardManager;
import android.content.Context;

import java.lang.ref.WeakReference;

public class UnlockHelper {
    /** A user-present event counts once the keyguard is really gone. */
    public static boolean shouldHandleUnlock(WeakReference<Context> contextRef) {
        Context context = contextRef.get();
        if (context == null) {
            // Once the context is gone no check is possible, so the event is ignored.
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Without a keyguard service the screen counts as unlocked.
        return km == null || !km.isKeyguardLocked();
    }
}
