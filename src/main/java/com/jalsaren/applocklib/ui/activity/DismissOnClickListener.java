/*
 * Click handler for the floating-window guide activity that closes the PopupDialog it was given;
 * it does not finish the guide activity, so the screen stays open after the dialog goes away.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.common.PopupDialog;

class DismissOnClickListener implements View.OnClickListener {

    final PopupDialog dialog;

    final AppLockMIUIFloatingWIndowEnableGuideActivity activity;

    DismissOnClickListener(AppLockMIUIFloatingWIndowEnableGuideActivity appLockMIUIFloatingWIndowEnableGuideActivity, PopupDialog dialog) {
        this.activity = appLockMIUIFloatingWIndowEnableGuideActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
