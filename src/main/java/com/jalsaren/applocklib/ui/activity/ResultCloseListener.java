/*
 * Close handler on the set-password result screen that always marks setup finished before
 * finishing. The done handler, by contrast, skips the flag when the screen came from settings.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.base.AppLockPrefs;

class ResultCloseListener implements View.OnClickListener {

    final AppLockSetPasswordResultActivity activity;

    ResultCloseListener(AppLockSetPasswordResultActivity appLockSetPasswordResultActivity) {
        this.activity = appLockSetPasswordResultActivity;
    }

    @Override
    public void onClick(View v) {
        AppLockPrefs.getInstance().setSetupFinished(true);
        this.activity.finish();
    }
}
