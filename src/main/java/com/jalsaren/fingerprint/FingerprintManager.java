package com.jalsaren.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.os.CancellationSignal;
import android.view.View;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.lockscreen.auth.fingerprint.FingerprintAuthListener;

/**
 * Fingerprint unlock over the platform fingerprint service: on when the user turned it on and the
 * device has an enrolled finger.
 */
public class FingerprintManager {
    private static final FingerprintManager INSTANCE = new FingerprintManager();
    private CancellationSignal cancellation;
    private boolean screenShown;

    public static FingerprintManager getInstance() {
        return INSTANCE;
    }

    private static android.hardware.fingerprint.FingerprintManager platform() {
        return (android.hardware.fingerprint.FingerprintManager) AppContext.getContext()
                .getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean isAvailable() {
        android.hardware.fingerprint.FingerprintManager fm = platform();
        return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
    }

    public boolean isEnabled() {
        return AppLockPrefs.getInstance().isFingerprintEnabled() && isAvailable();
    }

    public void setScreenShown(boolean shown) {
        screenShown = shown;
    }

    /** Listens for a finger until cancel; a passed finger is reported through onAuthSucceeded. */
    public void authenticate(final FingerprintAuthListener listener) {
        cancel();
        cancellation = new CancellationSignal();
        platform().authenticate(null, cancellation, 0,
                new android.hardware.fingerprint.FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(android.hardware.fingerprint.FingerprintManager.AuthenticationResult result) {
                        listener.onAuthSucceeded(0);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        listener.onAuthResult(0, false);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        listener.onAuthError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        listener.onAuthError(helpCode, helpString);
                    }
                }, null);
    }

    public void cancel() {
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }

    /**
     * Turns fingerprint unlock off, or on when a finger is enrolled; without one it opens the
     * system security settings to enrol it. The listener runs after the change.
     */
    public void openFingerprintSetting(Runnable onChanged) {
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        if (prefs.isFingerprintEnabled() || isAvailable()) {
            prefs.setFingerprintEnabled(!prefs.isFingerprintEnabled());
        } else {
            AppContext.getContext().startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        onChanged.run();
    }

    public CharSequence getResultMessage(int fingerprintId, boolean isRight) {
        return AppContext.getContext().getString(isRight ? R.string.al_fingerprint_verified : R.string.al_fingerprint_verify_failed);
    }

    /** Dims the icon and greys the hint while the sensor waits for nothing. */
    public static void updateFingerprintViews(View iconView, View hintView, boolean active) {
        iconView.setAlpha(active ? 1f : 0.4f);
        hintView.setEnabled(active);
    }
}
