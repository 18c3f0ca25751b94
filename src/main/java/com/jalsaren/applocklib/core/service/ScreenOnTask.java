package com.jalsaren.applocklib.core.service;

import android.content.Context;

/**
 * Refreshes the ads after the screen came on; run on AppContext's executor.
 */
class ScreenOnTask implements Runnable {

    final ScreenStateReceiver receiver;
    final Context context;

    ScreenOnTask(ScreenStateReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        receiver.service.refreshAds();
    }
}
