/*
 * Item handler for the intruder-email list popup. Picking the last row clears the email-enabled
 * flag, and the row before it opens the input dialog. Any earlier row saves that entry's toString
 * as the email and sets the flag. The setting views are refreshed and the popup closed in every
 * case.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.ListPopup;

import java.util.ArrayList;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {

    final ListPopup popup;

    final AppLockSettingActivity activity;

    final ArrayList items;

    QuestionItemClickListener(AppLockSettingActivity appLockSettingActivity, ArrayList arrayList, ListPopup listPopup) {
        this.activity = appLockSettingActivity;
        this.items = arrayList;
        this.popup = listPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the last two entries are fixed actions, the others are saved addresses
        if (position == this.items.size() - 1) {
            AppLockPrefs.getInstance().setIntruderEmailEnabled(false);
        } else if (position == this.items.size() - 2) {
            this.activity.showEmailInputDialog();
        } else {
            AppLockPrefs.getInstance().setIntruderEmail(this.items.get(position).toString());
            AppLockPrefs.getInstance().setIntruderEmailEnabled(true);
        }
        this.activity.updateSettingViews();
        this.popup.dismiss();
    }
}
