package com.jalsaren.applocklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalsaren.applocklib.base.AppLockPrefs;

/**
 * A screen of the app that asks for the password (AppLockCheckPasswordActivity) when it opens or
 * comes back while a password is set. Screens it opens itself, and the check's own return, do not
 * ask again.
 */
public class SecuredActivity extends FragmentActivity {
    static final String EXTRA_UNLOCKED = "secured_unlocked";
    private static final int REQUEST_UNLOCK = 7001;

    private boolean skipLock;
    private boolean lockScreenShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skipLock = getIntent().getBooleanExtra(EXTRA_UNLOCKED, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipLock) {
            skipLock = false;
        } else if (isSecureScreen() && !lockScreenShown && !AppLockPrefs.getInstance().getPassword().isEmpty()) {
            requestUnlock();
        }
    }

    protected boolean isSecureScreen() {
        return false;
    }

    /** Whether a cancelled check may close this screen. */
    protected boolean isExitAllowed() {
        return true;
    }

    protected boolean isLockScreenShown() {
        return lockScreenShown;
    }

    protected void skipNextLock() {
        skipLock = true;
    }

    public void requestUnlock() {
        lockScreenShown = true;
        startActivityForResult(new Intent(this, AppLockCheckPasswordActivity.class), REQUEST_UNLOCK);
    }

    /** Opens another app's screen; coming back does not ask for the password. */
    public void launchActivity(Intent intent) {
        skipNextLock();
        startActivity(intent);
    }

    /** Opens another secured screen of the app, which does not ask again. */
    public void startSecuredActivity(Intent intent) {
        skipNextLock();
        startActivity(intent.putExtra(EXTRA_UNLOCKED, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNLOCK) {
            lockScreenShown = false;
            if (resultCode == Activity.RESULT_OK) {
                skipNextLock();
            } else if (isExitAllowed()) {
                finish();
            }
        }
    }
}
