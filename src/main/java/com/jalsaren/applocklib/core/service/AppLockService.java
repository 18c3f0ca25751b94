/*
 * Long-running started service that hosts the app lock monitor while any app is locked. onCreate
 * stops at once when nothing is locked. Otherwise it runs initHost once, which registers the
 * screen, package-removed and phone-state receivers, starts keep-alive, arms a 30-minute alarm and
 * initializes the lock monitor, and then it starts a system event receiver. onStartCommand sends
 * lock commands to the monitor, turns a "checkToStopSelf" extra into a delayed stop check, and
 * either applies a locale or re-arms the alarm for other intents. onDestroy undoes the
 * registrations and sends COMMAND_STOP to the lock monitor.
 */
package com.jalsaren.applocklib.core.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.jalsaren.applock.receiver.PhoneStateReceiver;
import com.jalsaren.applocklib.advertise.AdLoader;
import com.jalsaren.applocklib.advertise.AdPrefetcher;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.common.TaskExecutors;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.config.remote.RemoteConfig;
import com.jalsaren.applocklib.monitor.ActivityMonitor;
import com.jalsaren.applocklib.monitor.LockMonitor;
import com.jalsaren.applocklib.monitor.LockTimer;
import com.jalsaren.applocklib.sysevent.SysEventListener;
import com.jalsaren.applocklib.sysevent.SysEventReceiver;
import com.jalsaren.applocklib.util.Logger;
import com.jalsaren.applocklib.util.UsageStatsHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Service to manages AppLockHost
 * 
 */
public class AppLockService extends Service {
    private static final String TAG = "AppLockService";

    private SysEventReceiver sysEventReceiver;

    /**
     * Written by LockStateListener from phone-state broadcasts and read by ScreenStateReceiver,
     * which skips the screen-off lock step while it is true.
     */
    AtomicBoolean callActive = new AtomicBoolean(false);

    /**
     * Created eagerly but registered only in initHost; onDestroy nulls it after a successful
     * unregister, so the unregister is not attempted twice.
     */
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    /**
     * Null until registerPackageReceiver runs; the null check there keeps it from being registered
     * twice.
     */
    private PackageRemovedReceiver packageReceiver = null;

    private PhoneStateReceiver phoneStateReceiver = null;

    /**
     * Cleared only when onCreate finds nothing locked, which makes onStartCommand return
     * START_NOT_STICKY so the system does not recreate the service after a kill.
     */
    private boolean restartable = true;

    /**
     * Bound to the thread that creates the service, which for a Service is the main thread; it
     * carries the delayed stop checks.
     */
    private Handler handler = new Handler();

    /**
     * Set by initHost only when app lock is enabled and cleared in onDestroy; while it is false,
     * each lock command retries initHost.
     */
    private boolean initialized = false;

    private SysEventListener sysEventListener = new SysEventListener(this);

    private com.jalsaren.applock.receiver.CallStateListener lockListener = new LockStateListener(this);

    private static long nextCheckTime = 0;

    /**
     * One shared instance, so removeCallbacks can cancel a pending stop check before a new one is
     * posted.
     */
    private Runnable stopSelfRunnable = new StopSelfTask(this);

    @Override
    public void onCreate() {
        super.onCreate();

        if (DebugLogger.enabled) {
            DebugLogger.log(TAG, "AppLockService On Create ");
        }

        // Diagnostics only: from Lollipop on it logs usage-access support and grant state, and on
        // API 21 exactly it also logs whether the running-app API is limited.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.log(TAG, "AppLockService On Create, usage permission page is supported? " + Logger.isUsagePermissionPageSupported());
            Logger.log(TAG, "AppLockService On Create, usage permission is turned on? " + UsageStatsHelper.isUsagePermissionGranted());

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Logger.log(TAG, "AppLockService On Create, AppRunningAPI is limited? " + UsageStatsHelper.isAppRunningApiLimited());
            }
        }
        Logger.log(TAG, "AppLockService On Create, locked app list? " + AppLockPrefs.getInstance().getLockedApps());
        Logger.log(TAG, "AppLockService On Create, lock mode? " + AppLockPrefs.getInstance().getLockMode());

        // With no locked apps there is nothing to monitor, and clearing restartable before
        // stopSelf keeps the service from asking for a sticky restart.
        if (!Logger.hasLockedApps()) {
            restartable = false;
            Logger.log(TAG, "AppLockService On Create, stopSelf");
            stopSelf();
        } else {
            // refreshConfig runs only on this creation path and never from onStartCommand.
            if (!initialized) {
                initHost();
                refreshConfig();
            }
            startSysEventReceiver();
        }
    }

    private void refreshConfig() {
        // The config update goes to the executor returned by TaskExecutors.get(1) instead of
        // running inline in onCreate.
        TaskExecutors.get(1).execute(new InitTask(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLogger.log(TAG, "onConfigurationChanged " + newConfig, 1);
    }


    /**
     * Arms a one-shot RTC alarm that broadcasts to AppLockEcmoReceiver. cancelEcmoAlarm builds the
     * same request code 0 and the same component intent, and that match is what lets it cancel
     * this alarm. Any exception is swallowed, which leaves no alarm set.
     */
    private void scheduleEcmoAlarm() {
        final int RC_EcmoReceiverTimer = 0;
        int operation = RC_EcmoReceiverTimer;

        try {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            if (am != null) {
                Intent intent = new Intent(this, AppLockEcmoReceiver.class);
                PendingIntent pi = PendingIntent
                        .getBroadcast(this, operation, intent, operation);

                // Example: window is 600000 ms and alarmMillis is now plus 1800000 ms; with
                // setWindow the alarm may fire at any point in the 10 minutes that start there.
                // RTC does not wake the device, so a sleeping device gets the broadcast at its
                // next wake.
                final int window = 60 * 1000 * 10; // 10min
                long tmpMillis = System.currentTimeMillis();
                // fires 30 minutes from now
                long alarmMillis = tmpMillis + (long) (window * 3);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    am.set(AlarmManager.RTC, alarmMillis, pi);
                } else {
                    am.setWindow(AlarmManager.RTC, alarmMillis, window, pi);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the PendingIntent exactly as scheduleEcmoAlarm does so that AlarmManager.cancel
     * matches it. StopSelfTask calls it just before stopping the service.
     */
    final void cancelEcmoAlarm() {
        final int RC_EcmoReceiverTimer = 0;
        int operation = RC_EcmoReceiverTimer;

        try {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            if (am != null) {
                Intent intent = new Intent(this, AppLockEcmoReceiver.class);
                PendingIntent pi = PendingIntent
                        .getBroadcast(this, operation, intent, operation);

                am.cancel(pi);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while app lock is disabled in prefs, so initialized stays false. Each receiver
     * registration swallows its own failure, so one failed registration does not block the later
     * steps.
     */
    private void initHost() {
        if (AppLockPrefs.getInstance().isAppLockEnabled()) {
            if (DebugLogger.verbose) {
                DebugLogger.log(TAG, "Init AppLockHostService");
            } else {
                Logger.log(TAG, "Init AppLockHostService");
            }

            try {
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                // Maximum priority puts this receiver first in delivery order for these screen
                // broadcasts.
                filter.setPriority(Integer.MAX_VALUE);
                registerReceiver(screenReceiver, filter);
            } catch (Throwable e) {
            }

            startKeepAlive();
            scheduleEcmoAlarm();

            // The lock monitor is initialized only after keep-alive and the alarm are in place.
            AppContext.getInstance().getLockMonitor().init();
            registerPackageReceiver();
            registerPhoneStateReceiver();

            initialized = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.log(TAG, "onStartCommand " + intent);

        // Lock commands initialize the host on demand, covering a service that started while app
        // lock was disabled.
        if (AppContext.isLockCommand(intent)) {
            if (!initialized) {
                initHost();
            }

            // The locked-app check below runs only after the monitor has handled the command.
            AppContext.getInstance().getLockMonitor().handleCommand(intent);

            // remove any stopSelfRunnable
            handler.removeCallbacks(stopSelfRunnable);

            // check immediately if nothing should be locked any more
            if (!Logger.hasLockedApps()) {
                if (DebugLogger.verbose) {
                    DebugLogger.log(TAG, "Nothing left to be locked, schedule to stop self");
                } else {
                    Logger.log(TAG, "Nothing left to be locked, schedule to stop self");
                }
                // Because removeCallbacks ran first on this path, one stop check is pending at
                // most; StopSelfTask checks the locked apps again 10 seconds later, and a lock
                // command in between cancels it.
                handler.postDelayed(stopSelfRunnable, 10 * 1000);
            }
        } else if (intent == null || !intent.hasExtra("checkToStopSelf")) {
            // This covers a null intent, which a sticky restart redelivers, and any intent without
            // a "language" extra: both only re-arm the alarm.
            if (intent == null || !intent.hasExtra("language")) {
                Logger.log(TAG, "setEcmoAlarm");
                scheduleEcmoAlarm();
            } else {
                String language = intent.getStringExtra("language");
                String country = intent.getStringExtra("country");
                Logger.log(TAG, "lang = " + language);

                // updateLocale returns early unless both the language and the country extras are
                // present.
                updateLocale(getApplicationContext(), language, country);
            }
        } else {
            if (DebugLogger.verbose) {
                DebugLogger.log(TAG, "Schedule to stop self");
            } else {
                Logger.log(TAG, "Schedule to stop self");
            }
            // wait 10 seconds, then check if this service should be stopped
            handler.postDelayed(stopSelfRunnable, 10 * 1000);
        }

        // Example: if onCreate found no locked apps, restartable is false and START_NOT_STICKY is
        // returned; otherwise START_STICKY asks the system to recreate the service after it is
        // killed.
        return restartable ? START_STICKY : START_NOT_STICKY;
    }

    /**
     * Replaces the locale in the application Resources configuration and the JVM default locale,
     * then applies the change with updateConfiguration so later resource lookups in this process
     * use it. Example: "ko" and "KR" give Locale ko_KR.
     */
    private void updateLocale(Context appContext, String language, String country) {

        if (appContext == null || language == null || country == null) {
            return;
        }

        Resources appResources = appContext.getResources();

        if (appResources != null) {
            Configuration config = appResources.getConfiguration();
            if (config != null) {
                config.locale = new Locale(language, country);

                Locale.setDefault(config.locale);
                DebugLogger.log(TAG, "update to " + config.locale, 1);
                appResources.updateConfiguration(config, appResources.getDisplayMetrics());
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log(TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.log(TAG, "onTrimMemory, level: " + level);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.log(TAG, "onTaskRemoved");
    }

    /**
     * Teardown order: receivers and keep-alive go first, then the activity monitor, the pending
     * stop check, the COMMAND_STOP to the lock monitor and finally the lock timer. The alarm is
     * left alone here; only StopSelfTask cancels it.
     */
    @Override
    public void onDestroy() {
        if (DebugLogger.enabled) {
            DebugLogger.log(TAG, "OnDestory");
        }

        stopSysEventReceiver();
        stopKeepAlive();
        unregisterPackageReceiver();
        unregisterPhoneStateReceiver();

        if (screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            } catch (Exception e) {
            }
        }

        ActivityMonitor monitor = AppContext.getInstance().getActivityMonitor();
        if (monitor != null) {
            monitor.stop();
        }

        // Removing the stop check keeps StopSelfTask from calling stopSelf on an instance that is
        // already being destroyed.
        handler.removeCallbacks(stopSelfRunnable);
        sendHostCommand();

        LockTimer timer = AppContext.getInstance().getLockTimer();
        if (timer != null) {
            timer.stop();
        }

        initialized = false;
        super.onDestroy();
    }

    /**
     * Builds a bare intent whose only extra is EXTRA_COMMAND set to COMMAND_STOP and hands it
     * straight to the lock monitor instead of going through startService. onDestroy and
     * StopSelfTask both use it.
     */
    final void sendHostCommand() {
        final Intent intent = new Intent();
        intent.putExtra(ServiceController.EXTRA_COMMAND, LockMonitor.COMMAND_STOP);
        AppContext.getInstance().getLockMonitor().handleCommand(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only in started mode, so any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void registerPhoneStateReceiver() {
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            // lockListener turns phone-state changes into the callActive flag.
            phoneStateReceiver.setListener(lockListener);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.PHONE_STATE");
                registerReceiver(phoneStateReceiver, filter);
            } catch (Throwable e) {
            }
        }
    }

    private void unregisterPhoneStateReceiver() {
        if (phoneStateReceiver != null) {
            try {
                unregisterReceiver(phoneStateReceiver);
                // The field is reset to null only after the unregister succeeds.
                phoneStateReceiver = null;
            } catch (Throwable e) {
            }
        }
    }

    private void registerPackageReceiver() {
        if (packageReceiver == null) {
            packageReceiver = new PackageRemovedReceiver(this);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                // PACKAGE_REMOVED broadcasts carry a package: data URI, so without the "package"
                // scheme this filter would match none of them.
                filter.addDataScheme("package");
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                registerReceiver(packageReceiver, filter);
            } catch (Throwable e) {
            }
        }
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            try {
                unregisterReceiver(packageReceiver);
                packageReceiver = null;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Logger.useEcmoService() picks one of two keep-alive modes. Either EcmoService is started and
     * handed a weak reference back to this service, or this service itself goes foreground under
     * EcmoService.NOTIFICATION_ID. Failures are only logged.
     */
    private void startKeepAlive() {

        if (Logger.useEcmoService()) {

            try {
                EcmoService.setHostService(new WeakReference(this));

                if (DebugLogger.verbose) {
                    DebugLogger.log(TAG, "Start EcmoService to keep the live longer via foreground notification");
                }
                startService(new Intent(this, EcmoService.class));
            } catch (Exception e) {
                if (DebugLogger.verbose) {
                    DebugLogger.log(TAG, "failed " + e.getMessage());
                }
            }
        } else {
            try {
                startForeground(EcmoService.NOTIFICATION_ID, new Notification());
            } catch (Exception e) {
                if (DebugLogger.verbose) {
                    DebugLogger.log(TAG, "failed " + e.getMessage());
                }
            }
        }
    }

    private void stopKeepAlive() {
        // Only the in-process foreground mode is undone here; in the EcmoService mode this method
        // does nothing.
        if (!Logger.useEcmoService()) {
            stopForeground(true);
        }
    }

    final void refreshAds() {
        // The main ad always loads; the extra ad loads only when remote config enables it, and
        // prefetching comes last.
        AdLoader.getInstance().load();
        if (RemoteConfig.getInstance().isExtraAdEnabled()) {
            AdLoader.getInstance().loadExtra();
        }

        AdPrefetcher.prefetch();
    }

    private void startSysEventReceiver() {
        // Each call builds and registers a fresh receiver and replaces the field; onCreate calls
        // it once for each instance that has locked apps.
        this.sysEventReceiver =
                new SysEventReceiver(true, sysEventListener, "AppLockService:SysEventReceiver");
        this.sysEventReceiver.register();
    }

    private void stopSysEventReceiver() {
        if (sysEventReceiver != null) {
            this.sysEventReceiver.unregister();
            this.sysEventReceiver.release();
        }
    }

}
