/*
 * Drives AppLockService under Robolectric. Each test seeds AppLockPrefs with lock enabled, PIN
 * 1234 and a locked list, then builds and creates the service. Foreground changes are faked by
 * adding ACTIVITY_RESUMED usage events and advancing the main looper. Whether an app was locked is
 * read from the next started activity, which the shadow queue hands out only once, so each check
 * consumes it. Broadcasts, start commands and the stop schedule are checked the same way, with
 * alarms, receivers and the notification read through shadows. Work off the main thread is awaited
 * by polling with short sleeps for up to two seconds.
 */
package com.jalsaren.applocklib.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.core.watch.LockMode;
import com.jalsaren.applocklib.sysevent.SysEventReceiver;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenController;
import com.jalsaren.applocklib.ui.lockscreen.activity.AppLockScreenActivity;
import com.jalsaren.applocklib.ui.lockscreen.activity.SysLockScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    private static final String MAIL = "com.example.mail";
    private Application app;
    private AppLockPrefs prefs;
    /**
     * Starts one minute in the past and rises by 1 ms per event, so faked events get distinct
     * timestamps in the order they were added.
     */
    private long eventTime = System.currentTimeMillis() - 60_000;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = AppLockPrefs.getInstance();
    }

    /**
     * Prefs are written before create() because what the service does at creation depends on them:
     * with an empty list it stops itself, as startWithNothingLockedStopsItself shows.
     */
    private ServiceController<AppLockService> create(String... lockedApps) {
        prefs.setLockEnabled(true);
        prefs.setPassword("1234");
        prefs.setLockedApps(Arrays.asList(lockedApps));
        return Robolectric.buildService(AppLockService.class).create();
    }

    private AppLockService startLocking(String... lockedApps) {
        return create(lockedApps).get();
    }

    private void foreground(String pkg, String cls) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(cls)
                .setTimeStamp(eventTime++).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        // Advances main-looper time by one second so delayed main-thread work queued by the
        // service runs before the caller inspects the result.
        idle(Duration.ofSeconds(1));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Collects the classes of receivers registered on the application at run time, so tests can
     * check what the service set up and that destroy or a self-stop removed it again.
     */
    private List<Class<?>> receivers() {
        List<Class<?>> found = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (!(wrapper.getBroadcastReceiver() instanceof AppLockEcmoReceiver)) { // declared in the manifest
                found.add(wrapper.getBroadcastReceiver().getClass());
            }
        }
        return found;
    }

    /** Opens MAIL, checks it is locked, and passes its lock screen. */
    private void openAndUnlockMail() {
        foreground(MAIL, MAIL + ".Inbox");
        assertEquals(AppLockScreenActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Bringing the lock screen itself to the front makes the service see MAIL leave; clearing
        // the locked flag then stands in for a correct entry.
        foreground(app.getPackageName(), AppLockScreenActivity.class.getName());
        LockScreenController.getInstance(app).setLocked(false);
        foreground(MAIL, MAIL + ".Inbox");
        assertNull("unlocked for now", nextActivity());
    }

    @Test
    public void startWithLockedAppsSetsUpTheHost() throws Exception {
        AppLockService service = startLocking(MAIL);
        List<Class<?>> receivers = receivers();
        assertTrue(receivers.contains(ScreenStateReceiver.class));
        assertTrue(receivers.contains(PackageRemovedReceiver.class));
        assertTrue(receivers.contains(com.jalsaren.applock.receiver.PhoneStateReceiver.class));
        assertTrue(receivers.contains(SysEventReceiver.class));
        // The id the service passed when it went into foreground mode.
        assertEquals(1220, shadowOf(service).getLastForegroundNotificationId());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Reading the scheduled alarm's PendingIntent through two shadows exposes the saved
        // intent, which must target AppLockEcmoReceiver.
        assertEquals(AppLockEcmoReceiver.class.getName(), shadowOf(shadowOf(am).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        // Polls at most 100 × 20 ms = 2 s because the config update runs off the main thread; the
        // loop ends as soon as the update time is non-zero.
        for (int i = 0; i < 100 && prefs.getConfigUpdateTime() == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue("InitTask updated the online config", prefs.getConfigUpdateTime() > 0);
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));

        // Delivering the alarm's broadcast by hand must start the service again, which is how the
        // alarm brings it back.
        new AppLockEcmoReceiver().onReceive(app, new Intent());
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startWithNothingLockedStopsItself() {
        // With nothing locked, the service stops itself during create, returns START_NOT_STICKY
        // even for a null intent, and leaves no receivers registered.
        AppLockService service = startLocking();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(receivers().toString(), receivers().isEmpty());
    }

    @Test
    public void commandsAndStopSchedule() {
        AppLockService service = startLocking(MAIL);
        openAndUnlockMail();
        // notifyLockModeChanged only queues a start-service intent on the application, so the test
        // takes it and passes it to onStartCommand itself.
        com.jalsaren.applocklib.core.service.ServiceController.notifyLockModeChanged();
        Intent command = shadowOf(app).getNextStartedService();
        service.onStartCommand(command, 0, 2);
        // A second event for the same package is not a switch, so the renewed lock only shows
        // after another app has come to the front.
        foreground(MAIL, MAIL + ".Inbox"); // same app: no change seen
        foreground("com.example.other", "com.example.other.Main");
        foreground(MAIL, MAIL + ".Inbox");
        assertNotNull("the lock-mode command locked it again", nextActivity());

        // With the list emptied, the same command starts the stop schedule: the service is still
        // running after 9 s and stopped by 11 s, so the delay lies between them, and stopping
        // cancels the alarm.
        prefs.setLockedApps(new ArrayList<String>());
        service.onStartCommand(command, 0, 3);
        idle(Duration.ofSeconds(9));
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(Duration.ofSeconds(2));
        assertTrue(shadowOf(service).isStoppedBySelf());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNull("alarm cancelled", shadowOf(am).peekNextScheduledAlarm());

        // The language and country extras set the default locale; it is reset to US afterwards
        // because Locale.getDefault is process-wide and would leak into later tests.
        service.onStartCommand(new Intent().putExtra("language", "fr").putExtra("country", "CA"), 0, 4);
        assertEquals(Locale.CANADA_FRENCH, Locale.getDefault());
        Locale.setDefault(Locale.US);
    }

    @Test
    public void stopScheduleKeepsRunningWhenAppsWereLockedMeanwhile() {
        AppLockService service = startLocking(MAIL);
        // checkToStopSelf starts the same schedule, but because MAIL is still locked the service
        // is still running after 11 s.
        service.onStartCommand(new Intent().putExtra("checkToStopSelf", true), 0, 2);
        idle(Duration.ofSeconds(11));
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void lockModesDecideWhenAnUnlockedAppLocksAgain() {
        startLocking(MAIL);
        prefs.setLockMode(LockMode.LockWhenScreenOff.getValue());
        openAndUnlockMail();
        foreground("com.example.other", "com.example.other.Main");
        foreground(MAIL, MAIL + ".Inbox");
        assertNull("screen-off mode: still unlocked", nextActivity());
        // In screen-off mode only ACTION_SCREEN_OFF ends the unlock; the short idle lets the
        // registered receiver handle it before the next switch.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(Duration.ofMillis(10));
        foreground("com.example.other", "com.example.other.Main");
        foreground(MAIL, MAIL + ".Inbox");
        assertNotNull("locked after screen off", nextActivity());

        // Idle mode: after unlocking, MAIL stays open if it returns 2 minutes after leaving and
        // locks after 4 more, so the limit falls between 2 and 4 minutes.
        prefs.setLockMode(LockMode.LockWhenIdle.getValue());
        foreground(app.getPackageName(), AppLockScreenActivity.class.getName());
        LockScreenController.getInstance(app).setLocked(false);
        foreground(MAIL, MAIL + ".Inbox");
        foreground("com.example.other", "com.example.other.Main");
        idle(Duration.ofMinutes(2));
        foreground(MAIL, MAIL + ".Inbox");
        assertNull("idle mode: back within 3 minutes", nextActivity());
        foreground("com.example.other", "com.example.other.Main");
        idle(Duration.ofMinutes(4));
        foreground(MAIL, MAIL + ".Inbox");
        assertNotNull("idle mode: locked after 3 minutes", nextActivity());

        // Every-time mode: leaving MAIL for any other app is enough to lock it on return.
        prefs.setLockMode(LockMode.LockWhenExitApp.getValue());
        foreground(app.getPackageName(), AppLockScreenActivity.class.getName());
        LockScreenController.getInstance(app).setLocked(false);
        foreground(MAIL, MAIL + ".Inbox");
        assertNull(nextActivity());
        foreground("com.example.other", "com.example.other.Main");
        foreground(MAIL, MAIL + ".Inbox");
        assertNotNull("every-time mode: locked on return", nextActivity());
    }

    @Test
    public void lockScreenStartsWithTheAppsComponent() {
        startLocking(MAIL);
        foreground("com.example.other", "com.example.other.Main");
        assertNull("not locked", nextActivity());
        foreground(MAIL, MAIL + ".Inbox");
        Intent lock = nextActivity();
        // The lock screen's intent carries the package and class of the activity that came to the
        // front, under "pkg" and "classname".
        assertEquals(MAIL, lock.getStringExtra("pkg"));
        assertEquals(MAIL + ".Inbox", lock.getStringExtra("classname"));
        // A toast with the guide text, anchored top and horizontally centred, is shown along with
        // the lock.
        assertEquals("the guide toast", app.getString(com.jalsaren.applocklib.R.string.applock_locked_guide),
                ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ShadowToast.getLatestToast().getGravity());

        // A package outside the locked list starts no lock screen.
        foreground("com.sec.android.app.myfiles", "com.sec.android.app.myfiles.MainActivity");
        assertNull("My Files is not on the locked list", nextActivity());
    }

    @Test
    public void screenEvents() throws Exception {
        AppLockService service = startLocking(MAIL);
        openAndUnlockMail();
        // The ad setting is turned on in its own preference file before screen-on; that work runs
        // off the main thread, so the loop polls the AdLoader log for up to 2 s.
        app.getSharedPreferences("ad_settings", Context.MODE_PRIVATE).edit().putBoolean("enabled", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(Duration.ofMillis(10));
        for (int i = 0; i < 100 && !logged("AdLoader", "prefetch"); i++) {
            Thread.sleep(20);
        }
        assertTrue("ScreenOnTask refreshed the ads", logged("AdLoader", "load"));

        // An off-hook call state before screen-off sets callActive; while it is set, screen-off
        // followed by unlock starts no lock screen.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(Duration.ofMillis(10));
        assertTrue(service.callActive.get());
        assertTrue("ad requests scheduled", logged("AdLoader", "schedule requests"));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(Duration.ofMillis(10));
        assertNull("a call kept the screen-off from locking", nextActivity());

        // Once the call state returns to idle, the same sequence starts SysLockScreenActivity with
        // the user-present lock type.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(Duration.ofMillis(10));
        Intent sysLock = nextActivity();
        assertEquals(SysLockScreenActivity.class.getName(), sysLock.getComponent().getClassName());
        assertEquals(LockController.LOCK_TYPE_USER_PRESENT, sysLock.getIntExtra("LockType", 0));
    }

    @Test
    public void packageRemovedLeavesTheLockedList() {
        startLocking(MAIL, "com.example.bank");
        // EXTRA_REPLACING marks an update, so the package stays listed; the plain removal that
        // follows drops it and keeps the other entry.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + MAIL));
        app.sendBroadcast(removed.putExtra(Intent.EXTRA_REPLACING, true));
        idle(Duration.ofMillis(10));
        assertTrue("an update keeps it", prefs.getLockedApps().contains(MAIL));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + MAIL)));
        idle(Duration.ofMillis(10));
        assertEquals(Arrays.asList("com.example.bank"), new ArrayList<>(prefs.getLockedApps()));
    }

    @Test
    public void destroyUndoesTheHost() {
        ServiceController<AppLockService> controller = create(MAIL);
        AppLockService service = controller.get();
        // destroy must unregister the receivers, leave foreground mode and stop watching, so a
        // later foreground event no longer locks.
        controller.destroy();
        assertTrue(receivers().toString(), receivers().isEmpty());
        assertTrue(shadowOf(service).isForegroundStopped());
        foreground(MAIL, MAIL + ".Inbox");
        assertNull("monitor stopped", nextActivity());
    }

    /**
     * Unlike the helper in the application test, this one needs the whole message to equal the
     * text; a message that only contains it does not count.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }
}
