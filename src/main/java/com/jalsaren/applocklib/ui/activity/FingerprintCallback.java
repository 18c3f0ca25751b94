/*
 * Fingerprint-authentication callback for the check-password activity. A success calls
 * onUnlockSuccess. Errors and results each show a toast that is kept in the activity's toast
 * field, so a new message first cancels and clears any toast still showing and only one is on
 * screen. After a result toast, FingerprintManager resets the activity's fingerprint icon and hint
 * views with false.
 */
package com.jalsaren.applocklib.ui.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.ui.lockscreen.auth.fingerprint.FingerprintAuthListener;
import com.jalsaren.fingerprint.FingerprintManager;

class FingerprintCallback implements FingerprintAuthListener {

    final AppLockCheckPasswordActivity activity;

    FingerprintCallback(AppLockCheckPasswordActivity appLockCheckPasswordActivity) {
        this.activity = appLockCheckPasswordActivity;
    }

    @Override
    public void onAuthSucceeded(int fingerprintId) {
        this.activity.onUnlockSuccess();
    }

    @Override
    public void onAuthError(int errorCode, CharSequence errString) {
        // Cancelling the previous toast first keeps messages from queuing up when several errors
        // arrive in quick succession.
        if (this.activity.toast != null) {
            this.activity.toast.cancel();
            this.activity.toast = null;
        }
        // An empty error string falls back to the generic verify-failed text, shown with the short
        // duration.
        if (TextUtils.isEmpty(errString)) {
            this.activity.toast = Toast.makeText(this.activity, StringIds.al_fingerprint_verify_failed, Toast.LENGTH_SHORT);
        } else {
            this.activity.toast = Toast.makeText(this.activity, errString, Toast.LENGTH_SHORT);
        }
        this.activity.toast.show();
    }

    @Override
    public void onAuthResult(int fingerprintId, boolean isRight) {
        if (this.activity.toast != null) {
            this.activity.toast.cancel();
            this.activity.toast = null;
        }
        // The result message uses the long duration, then the fingerprint icon and hint are
        // updated with false.
        this.activity.toast = Toast.makeText(this.activity, FingerprintManager.getInstance().getResultMessage(fingerprintId, isRight), Toast.LENGTH_LONG);
        this.activity.toast.show();
        // This reset runs for right and wrong results alike, because within this method isRight
        // only selects the message text.
        FingerprintManager.updateFingerprintViews(this.activity.fingerprintIconView, this.activity.fingerprintHintView, false);
    }
}
