package com.jalsaren.applocklib.common.lock;

import android.content.Context;

import com.jalsaren.applocklib.ui.lockscreen.LockScreenController;

public class LockStateChecker {
    /** Ready once no lock screen is waiting to be passed. */
    public static boolean isReady(Context context) {
        return !LockScreenController.getInstance(context).isLocked();
    }
}
