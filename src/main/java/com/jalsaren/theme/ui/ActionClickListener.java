package com.jalsaren.theme.ui;

import android.view.View;

import com.jalsaren.applocklib.common.PopupDialog;

class ActionClickListener implements View.OnClickListener {
    final AppLockThemeTabActivity activity;

    final PopupDialog helper;

    ActionClickListener(AppLockThemeTabActivity activity, PopupDialog helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // Any click on the bound view only dismisses the popup dialog.
        helper.dismiss();
    }
}
