/*
 * Builds "class:method:\tmessage" lines and passes them to a single-argument log whose body is
 * empty, so nothing is written.
 */
package com.zennolix.sdk.lib.stats.logs;

public class MyLogUtils {

    private static final String TAG = "zglog";
    private static final boolean isTest = false;

    public static void log(String log) {
    }

    public static void log(String clsName, String method, String message) {
        log(clsName + ":" + method + ":\t" + message);
    }
}
