/*
 * Click handler for the intruder items in the settings popup. The threshold and email ids open
 * their dialogs, and the photos id opens the intruder selfie grid.
 */
package com.jalsaren.applocklib.ui.activity;

import android.content.Intent;
import android.view.View;

import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.intruder.ui.IntruderSelfiePhotoGridActivity;

class SettingItemClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    SettingItemClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ResourceIds.intruder_threshold == id) {
            this.activity.showIntruderThresholdDialog();
        } else if (ResourceIds.intruder_email == id) {
            this.activity.showIntruderEmailDialog();
        } else if (ResourceIds.intruder_photos == id) {
            Intent intent = new Intent(this.activity, IntruderSelfiePhotoGridActivity.class);
            this.activity.openActivity(intent);
        }
        // Hiding comes after the action, so it also runs when no id matched.
        this.activity.hidePopup();
    }
}
