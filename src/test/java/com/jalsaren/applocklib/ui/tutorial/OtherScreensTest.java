/*
 * Robolectric tests for the permission tutorial screens, the fingerprint screen and the config
 * content provider. Timing is driven by the paused main looper: idle() moves its clock forward,
 * and animate() steps it 16 ms at a time so frame callbacks run. Tests that depend on lock
 * settings write them through AppLockPrefs and LockScreenController before building the activity.
 * Activities are built with Robolectric controllers, and the tests read their views, finishing
 * state and started intents.
 */
package com.jalsaren.applocklib.ui.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.activity.AppLockSettingActivity;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenController;
import com.jalsaren.fingerprint.AppLockFpEmptyActivity;
import com.jalsaren.security.applock.provider.DubaConfigProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs every main-looper task due within the given time, including delayed posts.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the animation frames for a second, one frame per step of the clock. */
    private static void animate() {
        for (int i = 0; i < 60; i++) {
            idle(16);
        }
    }

    /**
     * The extra_from value picks which message the tutorial shows.
     */
    private Activity usageTutorial(int from) {
        Intent intent = new Intent(app, UsageStatsPermTutorialActivity.class).putExtra("extra_from", from);
        return Robolectric.buildActivity(UsageStatsPermTutorialActivity.class, intent).setup().get();
    }

    @Test
    public void usageTutorialTextFollowsFrom() {
        // Values are paired by index with the string ids below. For example, from 3 expects the
        // reboot dialog subtitle and from 9 expects the generic description. A value of 8 is not
        // covered.
        int[] from = {0, 1, 2, 3, 4, 5, 6, 7, 9};
        int[] text = {R.string.applock_usage_stats_tutorial_save_power_message, R.string.al_usage_perm_app_relock,
                R.string.al_usage_perm_app_relock, R.string.applock_perm_usage_stats_reboot_dialog_subtitle,
                R.string.applock_usage_stats_tutorial_one_more_step_message,
                R.string.applock_usage_stats_tutorial_one_more_step_message, R.string.applock_noti_acce_desc,
                R.string.al_usage_perm_app_relock, R.string.applock_usage_stats_tutorial_desc};
        for (int i = 0; i < from.length; i++) {
            TextView message = (TextView) usageTutorial(from[i]).findViewById(R.id.tutorial_text);
            assertEquals("from " + from[i], app.getString(text[i]), message.getText().toString());
        }
    }

    @Test
    public void usageTutorialButtonsWaitForTheAnimationAndTheSkipMessage() {
        // With the choreographer paused, frames only run as idle() moves the clock, so the entry
        // animation is still running right after setup.
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the animation takes its time
        Activity ok = usageTutorial(2);
        // A tap on OK during the animation is ignored. After animate() the same tap closes the
        // screen.
        ok.findViewById(R.id.ok_btn).performClick();
        assertFalse("animation still running", ok.isFinishing());
        animate();
        ok.findViewById(R.id.ok_btn).performClick();
        assertTrue(ok.isFinishing());

        // A tap on the background only closes the screen once a 5 s wait has passed after the
        // animation.
        Activity background = usageTutorial(2);
        animate();
        background.findViewById(R.id.empty_bg).performClick();
        assertFalse("skipping not enabled yet", background.isFinishing());
        idle(5000);
        background.findViewById(R.id.empty_bg).performClick();
        assertTrue(background.isFinishing());
    }

    @Test
    public void settingsOpenTheUsageTutorialOverTheSystemPage() {
        AppLockPrefs.getInstance().setPassword("1234");
        AppLockPrefs.getInstance().setLockEnabled(true);
        // Setting the usage-stats app op to ignored makes the settings screen see that usage
        // access is missing.
        ShadowAppOpsManager appOps = Shadow.extract(app.getSystemService(Context.APP_OPS_SERVICE));
        appOps.setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(),
                android.app.AppOpsManager.MODE_IGNORED);
        Activity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        // getNextStartedActivity hands back the newest intent first. Here that is the password
        // check, then the tutorial, then the system usage-access page, so the tutorial opens over
        // the system page.
        shadowOf(settings).getNextStartedActivity(); // the password check, started last
        assertEquals(UsageStatsPermTutorialActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void accessibilityTutorial() {
        // extra_request 0 picks the usage-stats text.
        Intent usage = new Intent(app, AccessibilityPermTutorialActivity.class).putExtra("extra_request", 0);
        Activity tutorial = Robolectric.buildActivity(AccessibilityPermTutorialActivity.class, usage).setup().get();
        assertEquals("App Lock", ((TextView) tutorial.findViewById(R.id.app_title)).getText().toString());
        assertEquals(app.getString(R.string.applock_perm_usage_stats_tutorial_content),
                ((TextView) tutorial.findViewById(R.id.tutorial_text)).getText().toString());
        // After 5 s with accessibility off, the screen stays open.
        idle(5000);
        assertFalse("accessibility still off", tutorial.isFinishing());
        // Listing a service of this package as an enabled accessibility service lets a freshly
        // built tutorial close itself within 5 s of idle time.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.Service");
        Activity granted = Robolectric.buildActivity(AccessibilityPermTutorialActivity.class, usage).setup().get();
        idle(5000);
        assertTrue("closed once the permission is on", granted.isFinishing());

        // extra_request 1 picks the accessibility text, and any touch-down on the activity closes
        // it.
        Intent accessibility = new Intent(app, AccessibilityPermTutorialActivity.class).putExtra("extra_request", 1);
        Activity second = Robolectric.buildActivity(AccessibilityPermTutorialActivity.class, accessibility).setup().get();
        assertEquals(app.getString(R.string.applock_accessibility_perm_tutorial_message),
                ((TextView) second.findViewById(R.id.tutorial_text)).getText().toString());
        second.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(second.isFinishing());

        // A layout_id extra swaps in another layout, which has no tutorial_text view.
        Intent disabled = new Intent(app, AccessibilityPermTutorialActivity.class)
                .putExtra("layout_id", R.layout.applock_accessibility_perm_disabled_tutorial);
        Activity shown = Robolectric.buildActivity(AccessibilityPermTutorialActivity.class, disabled).setup().get();
        assertNull(shown.findViewById(R.id.tutorial_text));
    }

    @Test
    public void fingerprintScreenClearsTheLockOnlyWhenFingerprintIsOn() {
        // The lock is set first, so the test can check whether the fingerprint screen clears it.
        LockScreenController.getInstance(app).lock("com.example.mail");
        // With fingerprint off, finishing in create() alone is enough, and the lock stays.
        Activity off = Robolectric.buildActivity(AppLockFpEmptyActivity.class).create().get();
        assertTrue(off.isFinishing());
        assertTrue(LockScreenController.getInstance(app).isLocked());

        // The screen clears the lock only when three things hold: the pref is on, hardware is
        // detected, and one fingerprint is enrolled.
        AppLockPrefs.getInstance().setFingerprintEnabled(true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        Activity on = Robolectric.buildActivity(AppLockFpEmptyActivity.class).setup().get();
        assertTrue(on.isFinishing());
        assertFalse(LockScreenController.getInstance(app).isLocked());
    }

    @Test
    public void configProviderStoresAndAnswers() {
        // The provider is registered under the "cms.lock.config" authority so the resolver can
        // reach it.
        Robolectric.setupContentProvider(DubaConfigProvider.class, "cms.lock.config");
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(DubaConfigProvider.CONTENT_KEY, "theme");
        values.put(DubaConfigProvider.CONTENT_VALUE, "classic");
        resolver.insert(DubaConfigProvider.URI_CONFIG, values);
        // getType is used as a key lookup: the last path segment is the key, the stored value
        // comes back, and an unknown key gives null.
        assertEquals("classic", resolver.getType(Uri.withAppendedPath(DubaConfigProvider.URI_CONFIG, "theme")));
        assertNull(resolver.getType(Uri.withAppendedPath(DubaConfigProvider.URI_CONFIG, "unknown")));
        // A query for the value column returns a single column and a single row, holding the
        // inserted value.
        Cursor rows = resolver.query(DubaConfigProvider.URI_CONFIG, new String[] {DubaConfigProvider.CONTENT_VALUE}, null, null, null);
        assertEquals(1, rows.getColumnCount());
        assertTrue(rows.moveToFirst());
        assertEquals("classic", rows.getString(0));
        assertEquals(1, rows.getCount());
    }
}
