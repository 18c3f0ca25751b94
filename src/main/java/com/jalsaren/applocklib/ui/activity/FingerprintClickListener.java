/*
 * Click handler that closes the popup and then asks FingerprintManager to open the fingerprint
 * setting, passing the setting activity's fingerprintListener to that call.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.common.PopupDialog;
import com.jalsaren.fingerprint.FingerprintManager;

class FingerprintClickListener implements View.OnClickListener {

    final PopupDialog popup;

    final AppLockSettingActivity activity;

    FingerprintClickListener(AppLockSettingActivity appLockSettingActivity, PopupDialog popupDialog) {
        this.activity = appLockSettingActivity;
        this.popup = popupDialog;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        FingerprintManager.getInstance().openFingerprintSetting(this.activity.fingerprintListener);
    }
}
