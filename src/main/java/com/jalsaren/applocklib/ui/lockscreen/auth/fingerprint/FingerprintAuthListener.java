package com.jalsaren.applocklib.ui.lockscreen.auth.fingerprint;

/**
 * Results of a fingerprint check: onAuthSucceeded reports the finger that passed, onAuthResult one
 * that did not, onAuthError a sensor error or hint.
 */
public interface FingerprintAuthListener {
    void onAuthSucceeded(int fingerprintId);

    void onAuthError(int errorCode, CharSequence errString);

    void onAuthResult(int fingerprintId, boolean isRight);
}
