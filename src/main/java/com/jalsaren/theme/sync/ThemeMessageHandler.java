/*
 * Main-looper Handler that sends what codes 1, 2 and 3 to the progress, completion and failure
 * callbacks of the ThemeDownloadTask in msg.obj; other codes do nothing.
 */
package com.jalsaren.theme.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ThemeMessageHandler extends Handler {
    public ThemeMessageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs before the switch, so the obj of every message must be a ThemeDownloadTask
        // or null, or a ClassCastException is thrown.
        ThemeDownloadTask task = (ThemeDownloadTask) msg.obj;
        switch (msg.what) {
            case 1:
                task.onProgress();
                break;
            case 2:
                task.onComplete();
                break;
            case 3:
                task.onFailed();
                break;
        }
    }

}
