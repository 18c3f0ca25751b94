package com.jalsaren.applocklib.core;

import android.content.Intent;

public class IntentFlags {
    /** Flags of the app's screens opened on top of one another: no second copy on top. */
    public static final int LAUNCH_FLAGS = Intent.FLAG_ACTIVITY_SINGLE_TOP;
}
