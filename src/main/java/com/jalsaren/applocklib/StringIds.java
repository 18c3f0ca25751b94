package com.jalsaren.applocklib;

public class StringIds {
    public static final int al_fingerprint_verify_failed = R.string.al_fingerprint_verify_failed;
}
