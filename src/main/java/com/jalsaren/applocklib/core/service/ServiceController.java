/*
 * Builds explicit intents for AppLockService and sends them with startService on the application
 * context. Each intent carries a command code under EXTRA_COMMAND and may carry a payload under
 * EXTRA_VALUE. Each call starts the service if it is not running. The receiving side reads the
 * code back to choose the action, so these codes and that dispatch must stay in step.
 */
package com.jalsaren.applocklib.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.jalsaren.applocklib.base.AppContext;

/**
 * Sends commands to AppLockService; LockMonitor.handleCommand carries them out.
 */
public class ServiceController {
    /**
     * Every code is positive. A missing extra reads back as the default 0 in handleCommand, and 0
     * matches no command.
     */
    public static final String EXTRA_COMMAND = "applock_command";
    public static final String EXTRA_VALUE = "value";
    public static final int COMMAND_LOCK_MODE_CHANGED = 1;
    public static final int COMMAND_INTRUDER_THRESHOLD = 2;
    public static final int COMMAND_DOWNLOAD_THEME = 3;
    public static final int COMMAND_CLIENT_MESSENGER = 4;
    public static final String EXTRA_THEME_ID = "theme_id";

    /**
     * Shared builder: each public method adds its own payload to this intent before sending it.
     */
    private static Intent command(int command) {
        return new Intent(AppContext.getContext(), AppLockService.class).putExtra(EXTRA_COMMAND, command);
    }

    public static void notifyLockModeChanged() {
        AppContext.getContext().startService(command(COMMAND_LOCK_MODE_CHANGED));
    }

    /** Asks the service to download a theme's pack from its address. */
    public static void requestDownload(String themeId, String url) {
        AppContext.getContext().startService(command(COMMAND_DOWNLOAD_THEME).putExtra(EXTRA_THEME_ID, themeId)
                .putExtra(EXTRA_VALUE, url));
    }

    /** Hands the service the messenger that receives download events (null detaches it). */
    public static void setClientMessenger(Messenger messenger) {
        // A Messenger is Parcelable, so it can travel in the intent extras.
        AppContext.getContext().startService(command(COMMAND_CLIENT_MESSENGER).putExtra(EXTRA_VALUE, messenger));
    }

    public static void setIntruderThreshold(int threshold) {
        AppContext.getContext().startService(command(COMMAND_INTRUDER_THRESHOLD).putExtra(EXTRA_VALUE, threshold));
    }
}
