package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.common.Dialog;

class DismissOnClickListener implements View.OnClickListener {

    final Dialog dialog;

    final AppLockMIUIFloatingWIndowEnableGuideActivity activity;

    DismissOnClickListener(AppLockMIUIFloatingWIndowEnableGuideActivity appLockMIUIFloatingWIndowEnableGuideActivity, Dialog dialog) {
        this.activity = appLockMIUIFloatingWIndowEnableGuideActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses the dialog; the guide activity stays open.
        this.dialog.dismiss();
    }
}
