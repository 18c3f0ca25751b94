package com.jalsaren.applocklib.ui.tutorial;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.jalsaren.applocklib.ResourceIds;

/**
 * Message 1, sent a while after the tutorial resumed, lets a tap on the background close it; the
 * message carries the click listener for the background.
 */
class UsageStatsHandler extends Handler {
    final UsageStatsPermTutorialActivity activity;

    UsageStatsHandler(UsageStatsPermTutorialActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.skipEnabled = true;
            activity.findViewById(ResourceIds.empty_bg).setOnClickListener((View.OnClickListener) msg.obj);
        }
    }
}
