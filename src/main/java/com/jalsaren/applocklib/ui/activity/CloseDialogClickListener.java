/*
 * Click handler that dismisses the PopupDialog supplied at construction each time the bound view
 * is clicked, with no saving or navigation of its own.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.common.PopupDialog;

class CloseDialogClickListener implements View.OnClickListener {

    final PopupDialog popup;

    final AppLockSettingActivity activity;

    CloseDialogClickListener(AppLockSettingActivity appLockSettingActivity, PopupDialog popupDialog) {
        this.activity = appLockSettingActivity;
        this.popup = popupDialog;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
