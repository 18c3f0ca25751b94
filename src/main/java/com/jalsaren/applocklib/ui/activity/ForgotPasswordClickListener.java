/*
 * Click handler on the set-password result screen that marks setup finished and opens the
 * safe-question activity with page_from_forgot_pw set to true.
 */
package com.jalsaren.applocklib.ui.activity;

import android.content.Intent;
import android.view.View;

import com.jalsaren.applocklib.base.AppLockPrefs;

class ForgotPasswordClickListener implements View.OnClickListener {

    final AppLockSetPasswordResultActivity activity;

    ForgotPasswordClickListener(AppLockSetPasswordResultActivity appLockSetPasswordResultActivity) {
        this.activity = appLockSetPasswordResultActivity;
    }

    @Override
    public void onClick(View v) {
        AppLockPrefs.getInstance().setSetupFinished(true);
        Intent intent = new Intent(this.activity, AppLockSafeQuestionActivity.class);
        intent.putExtra("page_from_forgot_pw", true);
        this.activity.startActivity(intent);
        // Finishing after starting the next activity takes the result screen off the back stack,
        // so going back from the question screen does not return here.
        this.activity.finish();
    }
}
