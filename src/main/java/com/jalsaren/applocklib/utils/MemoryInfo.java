/*
 * Reads total RAM from the activity manager.
 */
package com.jalsaren.applocklib.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.jalsaren.applocklib.base.AppContext;

public class MemoryInfo {
    /** The device's memory in kilobytes. */
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, so 2147483648 bytes becomes 2097152 KB.
        return info.totalMem / 1024;
    }
}
