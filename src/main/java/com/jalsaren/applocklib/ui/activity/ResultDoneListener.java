/*
 * Done handler on the set-password result screen that finishes the activity, marking setup
 * finished only when fromSettings is false.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.base.AppLockPrefs;

class ResultDoneListener implements View.OnClickListener {

    final AppLockSetPasswordResultActivity activity;

    ResultDoneListener(AppLockSetPasswordResultActivity appLockSetPasswordResultActivity) {
        this.activity = appLockSetPasswordResultActivity;
    }

    @Override
    public void onClick(View v) {
        // When the screen was reached from settings, no prefs are written; the screen only closes.
        if (!this.activity.fromSettings) {
            AppLockPrefs.getInstance().setSetupFinished(true);
        }
        this.activity.finish();
    }
}
