package com.jalsaren.applocklib.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.common.PopupDialog;

/**
 * Shows how to allow the floating window (needed for the lock screen on MIUI) in a dialog.
 */
public class AppLockMIUIFloatingWIndowEnableGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PopupDialog dialog = new PopupDialog(this);
        dialog.setTitle(R.string.applock_floating_window_guide_title);
        dialog.setMessage(R.string.applock_floating_window_guide_message);
        dialog.setPositiveButton(R.string.al_btn_confirm, new DismissOnClickListener(this, dialog), PopupDialog.BUTTON_EMPHASIS);
        dialog.show();
    }
}
