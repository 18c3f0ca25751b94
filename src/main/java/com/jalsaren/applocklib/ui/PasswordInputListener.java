package com.jalsaren.applocklib.ui;

/**
 * Told by LockScreenView about the password input.
 */
public interface PasswordInputListener {
    void onPasswordChanged(String password);

    /** The entry was finished (and, on a check, matched the stored password). */
    void onPasswordConfirmed();

    void onRecoverRequested();

    void onCancelRequested();
}
