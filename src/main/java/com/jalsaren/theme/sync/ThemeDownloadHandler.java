/*
 * Client-side Handler on the main looper that decodes the messages ThemeDownloadListenerImpl sends
 * and calls the wrapped listener. A what of 1 is progress with the "progress" int, 2 is completion
 * and 3 is failure; any other code is ignored.
 */
package com.jalsaren.theme.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ThemeDownloadHandler extends Handler {

    private final ThemeDownloadListener listener;

    public ThemeDownloadHandler(ThemeDownloadListener l) {
        super(Looper.getMainLooper());
        this.listener = l;
    }

    @Override
    public void handleMessage(Message msg) {
        String id = msg.getData().getString("id");
        switch (msg.what) {
            case 1:
                int progress = msg.getData().getInt("progress");
                listener.onDownloadProgress(id, progress);
                break;
            case 2:
                listener.onDownloadComplete(id);
                break;
            // Failure messages carry only the ID, so the listener gets status 0 and a null error.
            case 3:
                listener.onDownloadFailed(id, 0, null);
                break;
            default:
                break;
        }
    }

}
