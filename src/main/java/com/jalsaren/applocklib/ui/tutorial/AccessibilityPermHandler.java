/*
 * Runs on the main looper. On message 1 it reads the secure setting that lists enabled
 * accessibility services, and finishes the tutorial once that list contains this app's package
 * followed by a slash.
 */
package com.jalsaren.applocklib.ui.tutorial;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

/**
 * Message 1 checks the accessibility permission: once the app's accessibility service is on, the
 * tutorial closes.
 */
class AccessibilityPermHandler extends Handler {
    final AccessibilityPermTutorialActivity activity;

    AccessibilityPermHandler(AccessibilityPermTutorialActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The setting is read for every message, not only message 1; null means no service is
        // enabled.
        String enabled = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (msg.what == 1 && enabled != null && enabled.contains(activity.getPackageName() + "/")) {
            activity.finish();
        }
    }
}
