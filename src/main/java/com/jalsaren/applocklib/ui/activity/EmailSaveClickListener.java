/*
 * Click handler for the intruder-email input popup. It reads the typed text and rejects an empty
 * or malformed address with a short toast. Otherwise it saves the address, sets the
 * intruder-email-enabled flag, refreshes the setting views and closes the popup. On either error
 * the popup stays open so the text can be corrected.
 */
package com.jalsaren.applocklib.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.PopupDialog;

class EmailSaveClickListener implements View.OnClickListener {

    final EditText editText;

    final PopupDialog popup;

    final AppLockSettingActivity activity;

    EmailSaveClickListener(AppLockSettingActivity appLockSettingActivity, EditText editText, PopupDialog popupDialog) {
        this.activity = appLockSettingActivity;
        this.editText = editText;
        this.popup = popupDialog;
    }

    @Override
    public void onClick(View v) {
        String value = this.editText.getText().toString();
        // Emptiness is tested before format, so an empty field shows the empty-address message
        // rather than the invalid one.
        if (TextUtils.isEmpty(value)) {
            Toast.makeText(this.activity, StringIds.applock_email_empty, Toast.LENGTH_SHORT).show();
        } else if (AppLockSettingActivity.isValidEmail(value)) {
            AppLockPrefs.getInstance().setIntruderEmail(value);
            AppLockPrefs.getInstance().setIntruderEmailEnabled(true);
            this.activity.updateSettingViews();
            this.popup.dismiss();
        } else {
            Toast.makeText(this.activity, StringIds.applock_email_invalid, Toast.LENGTH_SHORT).show();
        }
    }
}
