/*
 * Click handler for the change-password popup that first closes the popup and then asks the
 * setting activity to open the change-password activity.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.common.PopupDialog;

class ChangePasswordClickListener implements android.view.View.OnClickListener {

    final PopupDialog popup;

    final AppLockSettingActivity activity;

    ChangePasswordClickListener(AppLockSettingActivity appLockSettingActivity, PopupDialog popupDialog) {
        this.activity = appLockSettingActivity;
        this.popup = popupDialog;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        // The boolean is true only when the clicked view is item_pattern, so any other popup item
        // opens the screen with false.
        this.activity.openActivity(AppLockChangePasswordActivity.createIntent(this.activity, v.getId() == ResourceIds.item_pattern));
    }
}
