package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.common.DebugLogger;

/**
 * Failures are logged only when debug logging is on; nothing is stored and no callback runs.
 */
final class ThemeListErrorListener implements com.c.a.w {

    @Override
    public void a(com.c.a.h error) {
        if (DebugLogger.enabled) {
            DebugLogger.log(ThemeListManager.TAG, "failed to fetch theme list: " + error);
            if (error.a != null) {
                DebugLogger.log(ThemeListManager.TAG, "response: " + error.a.a);
            }
        }
    }

}
