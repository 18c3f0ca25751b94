/*
 * Click handler that opens the safe-question activity from the setting screen with
 * page_from_setting set to true; the forgot-password path sets page_from_forgot_pw instead.
 */
package com.jalsaren.applocklib.ui.activity;

import android.content.Intent;
import android.view.View;

class SafeQuestionClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    SafeQuestionClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, AppLockSafeQuestionActivity.class);
        intent.putExtra("page_from_setting", true);
        this.activity.openActivity(intent);
    }
}
