/*
 * Callbacks that an activity monitor calls on its listeners. A change of foreground package
 * arrives as onAppChanged, and a new activity in the same package arrives as onAppResumed.
 */
package com.jalsaren.applocklib.core.watch;

import android.content.ComponentName;

/**
 * Told by ActivityMonitor about foreground changes.
 */
public interface AppSwitchListener {
    void onAppChanged(ComponentName cmp);

    void onAppPaused(ComponentName cmp, ComponentName pausedActivity);

    void onAppResumed(ComponentName cmp, ComponentName resumedActivity);

    void onScreenChanged(boolean isOn);

    void onFocusChanged(boolean hasFocus);
}
