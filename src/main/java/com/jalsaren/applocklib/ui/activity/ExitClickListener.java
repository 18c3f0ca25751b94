/*
 * Click handler that hides the setting activity's popup and then finishes the activity, so the
 * popup is closed before the screen goes away.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

class ExitClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    ExitClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hidePopup();
        this.activity.finish();
    }
}
