package com.jalsaren.applocklib.common;

import android.util.Log;

/**
 * Debug output; callers check enabled (or verbose for detail) before building a message.
 */
public class DebugLogger {
    public static boolean enabled = false;
    public static boolean verbose = false;

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg, int level) {
        Log.println(Log.DEBUG + level, tag, msg);
    }
}
