/*
 * Answers two platform questions: whether this app holds the usage-stats app-op, and whether the
 * OS version limits the running-tasks API.
 */
package com.jalsaren.applocklib.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.jalsaren.applocklib.base.AppContext;

public class UsageStatsHelper {
    public static boolean isUsagePermissionGranted() {
        Context context = AppContext.getContext();
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts, so MODE_DEFAULT and other modes report not granted.
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** From Android 5.0 the running-tasks API shows only the caller's own tasks. */
    public static boolean isAppRunningApiLimited() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
