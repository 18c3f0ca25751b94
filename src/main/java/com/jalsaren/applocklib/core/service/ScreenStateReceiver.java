/*
 * Dispatches the screen broadcasts that AppLockService registers to the lock monitor. On screen on
 * it notifies the monitor and, when ads and app lock are both enabled, runs ScreenOnTask on the
 * shared executor. On screen off it notifies the monitor unless a call is active and schedules ad
 * requests. On user present it notifies the monitor only when UnlockHelper allows it.
 */
package com.jalsaren.applocklib.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsaren.applocklib.advertise.provider.AdRequestScheduler;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.util.UnlockHelper;

import java.lang.ref.WeakReference;

class ScreenStateReceiver extends BroadcastReceiver {

    final AppLockService service;

    ScreenStateReceiver(AppLockService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            AppContext.getInstance().getLockMonitor().onScreenOn();

            if (AppContext.getInstance().getAdSettings().isEnabled() && AppLockPrefs.getInstance().isAppLockEnabled()) {
                AppContext.getExecutor().execute(new ScreenOnTask(this, context));
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // While a call is active the screen-off event never reaches the monitor, but the ad
            // scheduling below still runs.
            if (!service.callActive.get()) {
                AppContext.getInstance().getLockMonitor().onScreenOff();
            }

            if (AppContext.getInstance().getAdSettings().isEnabled()) {
                AdRequestScheduler.schedule(context);
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            if (UnlockHelper.shouldHandleUnlock(new WeakReference<Context>(context))) {
                AppContext.getInstance().getLockMonitor().onUserPresent();
            }
        }
    }
}
