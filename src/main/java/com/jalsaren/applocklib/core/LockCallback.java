package com.jalsaren.applocklib.core;

import android.content.ComponentName;

/**
 * What the app watchers may ask of the lock controller.
 */
public interface LockCallback {
    void showToast(String guide, boolean show);

    void lockApp(ComponentName cmp, boolean refresh);

    void reset();

    void resetSilently();

    void cancelToast();
}
