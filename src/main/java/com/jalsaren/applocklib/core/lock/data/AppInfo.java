package com.jalsaren.applocklib.core.lock.data;

/**
 * An app shown on a lock screen.
 */
public class AppInfo {
    public final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
