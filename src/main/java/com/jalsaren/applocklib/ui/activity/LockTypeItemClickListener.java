/*
 * Item handler for the intruder-threshold list that maps the chosen row to a threshold. Only when
 * that differs from the stored value does it push it to the service controller, save it, clear the
 * default flag and refresh the views. The popup closes either way.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.ListPopup;
import com.jalsaren.applocklib.core.service.ServiceController;

class LockTypeItemClickListener implements AdapterView.OnItemClickListener {

    final ListPopup popup;

    final AppLockSettingActivity activity;

    LockTypeItemClickListener(AppLockSettingActivity appLockSettingActivity, ListPopup listPopup) {
        this.activity = appLockSettingActivity;
        this.popup = listPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // maps the list position to the stored threshold value
        int threshold = 3;
        // Rows 0, 1 and 3 give 1, 2 and 5; row 2 or any other position keeps the starting 3, so
        // picking row 2 stores 3.
        switch (position) {
            case 0:
                threshold = 1;
                break;
            case 1:
                threshold = 2;
                break;
            case 3:
                threshold = 5;
                break;
        }
        if (threshold != AppLockPrefs.getInstance().getIntruderThreshold()) {
            ServiceController.setIntruderThreshold(threshold);
            AppLockPrefs.getInstance().setIntruderThreshold(threshold);
            AppLockPrefs.getInstance().setIntruderThresholdDefault(false);
            this.activity.updateSettingViews();
        }
        this.popup.dismiss();
    }
}
