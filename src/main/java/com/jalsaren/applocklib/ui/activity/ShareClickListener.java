/*
 * Share-button handler that logs the package name, triggers a vibration with fixed byte settings
 * and then starts sharing through ShareUtils.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.feedback.Vibrator;
import com.jalsaren.applocklib.util.Logger;
import com.jalsaren.applocklib.util.ShareUtils;

class ShareClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    ShareClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.log(this.activity.getPackageName(), "");
        new Vibrator((byte) 2, (byte) 2).trigger(1);
        // The three steps run in this order on every click, with nothing to stop repeated taps.
        ShareUtils.share(this.activity);
    }
}
