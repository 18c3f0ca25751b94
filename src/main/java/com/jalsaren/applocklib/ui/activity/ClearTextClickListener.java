/*
 * Click handler that clears the given EditText by setting its text to the empty string on each
 * click.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {

    final EditText editText;

    final AppLockSettingActivity activity;

    ClearTextClickListener(AppLockSettingActivity appLockSettingActivity, EditText editText) {
        this.activity = appLockSettingActivity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Changing the text also runs any TextWatcher attached to the field.
        this.editText.setText("");
    }
}
