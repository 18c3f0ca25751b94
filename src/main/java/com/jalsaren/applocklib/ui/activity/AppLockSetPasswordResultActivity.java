/*
 * Shows the result of setting a password and wires its done, close and forgot-password buttons to
 * listeners, each handed this activity.
 */
package com.jalsaren.applocklib.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalsaren.applocklib.R;

/**
 * Confirms the new password; offers to set a safe question for a forgotten password.
 */
public class AppLockSetPasswordResultActivity extends Activity {
    static final String EXTRA_FROM_SETTINGS = "from_settings";

    boolean fromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_set_password_result);
        // Absent extra means false, so only a caller that sets it marks the flow as coming from
        // settings.
        fromSettings = getIntent().getBooleanExtra(EXTRA_FROM_SETTINGS, false);
        findViewById(R.id.result_done).setOnClickListener(new ResultDoneListener(this));
        findViewById(R.id.result_close).setOnClickListener(new ResultCloseListener(this));
        findViewById(R.id.result_forgot).setOnClickListener(new ForgotPasswordClickListener(this));
    }
}
