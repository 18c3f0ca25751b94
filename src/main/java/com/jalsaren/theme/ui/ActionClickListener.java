/*
 * Click handler that dismisses the popup dialog it was built with, whichever view was clicked.
 */
package com.jalsaren.theme.ui;

import android.view.View;

import com.jalsaren.applocklib.common.PopupDialog;

class ActionClickListener implements View.OnClickListener {
    final AppLockThemeTabActivity activity;

    final PopupDialog dialog;

    ActionClickListener(AppLockThemeTabActivity activity, PopupDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
