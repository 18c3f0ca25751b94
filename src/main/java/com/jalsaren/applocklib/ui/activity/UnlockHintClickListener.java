/*
 * Click handler that calls onUnlockHintClicked on the setting activity only when the clicked view
 * has the lock_mode_unlock_hint id; clicks from any other view are ignored.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.ResourceIds;

class UnlockHintClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    UnlockHintClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View view) {
        if (ResourceIds.lock_mode_unlock_hint == view.getId()) {
            this.activity.onUnlockHintClicked();
        }
    }
}
