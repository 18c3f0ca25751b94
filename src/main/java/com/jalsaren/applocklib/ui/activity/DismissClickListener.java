/*
 * Click handler whose only action is to close the PopupDialog it was built with; unlike the
 * email-save handler, it reads no input and changes no prefs.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.common.PopupDialog;

class DismissClickListener implements View.OnClickListener {

    final PopupDialog popup;

    final AppLockSettingActivity activity;

    DismissClickListener(AppLockSettingActivity appLockSettingActivity, PopupDialog popupDialog) {
        this.activity = appLockSettingActivity;
        this.popup = popupDialog;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
