/*
 * Click handler on the check-password screen that starts the OAuth activity through its static
 * start method, with the check-password activity as context.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

class OAuthClickListener implements View.OnClickListener {

    final AppLockCheckPasswordActivity activity;

    OAuthClickListener(AppLockCheckPasswordActivity appLockCheckPasswordActivity) {
        this.activity = appLockCheckPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        AppLockOAuthActivity.start(this.activity);
    }
}
