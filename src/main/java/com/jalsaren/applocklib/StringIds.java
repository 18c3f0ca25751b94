package com.jalsaren.applocklib;

public class StringIds {
    public static final int al_fingerprint_verify_failed = R.string.al_fingerprint_verify_failed;
    public static final int applock_email_empty = R.string.applock_email_empty;
    public static final int applock_email_invalid = R.string.applock_email_invalid;
}
