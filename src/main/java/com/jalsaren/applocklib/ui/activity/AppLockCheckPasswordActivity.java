/*
 * Builds a lock screen view from the active theme and the stored password kind and value, then
 * adds it to the layout's container. Each resume shows or hides the fingerprint views and, when
 * fingerprint unlock is enabled, starts a fingerprint check; each pause cancels that check. The
 * input listener, the fingerprint callback and the sign-in link handler are helper objects that
 * hold this activity. onUnlockSuccess and the view fields are package-visible so those helpers can
 * reach them.
 */
package com.jalsaren.applocklib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenView;
import com.jalsaren.fingerprint.FingerprintManager;
import com.jalsaren.theme.ThemeProvider;
import com.jalsaren.theme.sync.ThemeManager;

/**
 * Asks for the app's password (or a finger) before a secured screen shows; answers RESULT_OK once
 * it was given.
 */
public class AppLockCheckPasswordActivity extends Activity {
    LockScreenView lockScreenView;
    View fingerprintIconView;
    View fingerprintHintView;
    Toast toast;
    private ThemeProvider theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_check_password);
        // The resolved theme is held for the activity's whole life and released in onDestroy.
        theme = ThemeManager.getThemeStore().resolveActiveTheme();
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        lockScreenView = new LockScreenView(this, theme, prefs.isPatternPassword());
        lockScreenView.setExpectedPassword(prefs.getPassword());
        lockScreenView.setPasswordInputListener(new CheckPasswordListener(this));
        ((ViewGroup) findViewById(R.id.lock_container)).addView(lockScreenView);
        fingerprintIconView = findViewById(R.id.fingerprint_icon);
        fingerprintHintView = findViewById(R.id.fingerprint_hint);
        findViewById(R.id.oauth_link).setOnClickListener(new OAuthClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean fingerprint = FingerprintManager.getInstance().isEnabled();
        fingerprintIconView.setVisibility(fingerprint ? View.VISIBLE : View.GONE);
        fingerprintHintView.setVisibility(fingerprint ? View.VISIBLE : View.GONE);
        if (fingerprint) {
            FingerprintManager.updateFingerprintViews(fingerprintIconView, fingerprintHintView, true);
            // Paired with the cancel in onPause, so each resume starts a fresh check.
            FingerprintManager.getInstance().authenticate(new FingerprintCallback(this));
        }
        // Coming back (from the sign-in screen, say) redraws the input in the state it had.
        lockScreenView.post(new RetryPasswordRunnable(this));
    }

    @Override
    protected void onPause() {
        FingerprintManager.getInstance().cancel();
        super.onPause();
    }

    void onUnlockSuccess() {
        // The caller that started this screen for a result reads RESULT_OK as passed. Leaving any
        // other way, such as with back, gives the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the theme resolved in onCreate; theme is set only once onCreate has run.
        theme.release();
        super.onDestroy();
    }
}
