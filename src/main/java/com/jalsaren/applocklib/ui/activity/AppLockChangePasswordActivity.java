package com.jalsaren.applocklib.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The set-password flow opened from the settings, for a PIN or a pattern.
 */
public class AppLockChangePasswordActivity extends AppLockSetPasswordActivity {

    public static Intent createIntent(Context context, boolean pattern) {
        return new Intent(context, AppLockChangePasswordActivity.class).putExtra(EXTRA_PATTERN, pattern);
    }

    @Override
    protected boolean isFromSettings() {
        return true;
    }
}
