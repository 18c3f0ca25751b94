/*
 * Robolectric tests that drive the app-lock screen activity from launch to unlock. open() writes
 * the lock settings through AppLockPrefs.getInstance(), marks the mail package as locked in the
 * controller, and launches the lock activity with package and class extras. Each test then finds
 * the lock view, taps keypad keys by tag or drags over the pattern grid with draw(). It checks the
 * view state, whether the activity finishes, and whether the controller still reports a lock.
 * Every test calls open() first, so the prefs and lock state are set before the activity reads
 * them.
 */
package com.jalsaren.applocklib.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.lockscreen.activity.AppLockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * The password is a PIN when pattern is false and a cell sequence when it is true. setup()
     * runs the activity through create, start and resume before it is returned.
     */
    private ActivityController<AppLockScreenActivity> open(String password, boolean pattern) {
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        prefs.setLockEnabled(true);
        prefs.setLockedApps(Collections.singleton("com.example.mail"));
        prefs.setPassword(password);
        prefs.setPatternPassword(pattern);
        // The package is locked before launch, so the tests can later tell an unlock (isLocked
        // false) from a plain close (still locked).
        LockScreenController.getInstance(RuntimeEnvironment.getApplication()).lock("com.example.mail");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockScreenActivity.class)
                .putExtra("pkg", "com.example.mail").putExtra("classname", "com.example.mail.Inbox");
        return Robolectric.buildActivity(AppLockScreenActivity.class, intent).setup();
    }

    /**
     * The lock view is taken to be the first child of lock_container. A different layout there
     * would make this cast fail.
     */
    private static LockScreenView view(AppLockScreenActivity activity) {
        return (LockScreenView) ((ViewGroup) activity.findViewById(com.jalsaren.applocklib.R.id.lock_container)).getChildAt(0);
    }

    /**
     * Keypad buttons are found by their tag: digit strings, "delete" and "ok".
     */
    private static void press(LockScreenView view, String... keys) {
        for (String key : keys) {
            view.findViewWithTag(key).performClick();
        }
    }

    @Test
    public void rightPinUnlocksAndWrongPinShowsTheErrorThenClears() {
        AppLockScreenActivity activity = open("1234", false).get();
        LockScreenView view = view(activity);
        // Traced input: 1, 2, 5 gives "125", delete leaves "12", then 5 gives "125" again, and ok
        // with a wrong PIN moves the view to the error state.
        press(view, "1", "2", "5", "delete", "5", "ok");
        assertEquals(LockScreenView.STATE_ERROR, view.getState());
        // A key pressed during the error state is ignored, so the input stays "125" and not
        // "1259".
        press(view, "9");
        assertEquals("keys wait while the error shows", "125", view.getInput());
        // Advancing the main looper clock by the view's own delay runs the posted clear, which
        // returns the view to input with empty text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockScreenView.ERROR_CLEAR_DELAY_MS));
        assertEquals(LockScreenView.STATE_INPUT, view.getState());
        assertEquals("", view.getInput());
        assertFalse(activity.isFinishing());

        // The right PIN both finishes the activity and clears the controller's lock.
        press(view, "1", "2", "3", "4", "ok");
        assertTrue(activity.isFinishing());
        assertFalse(LockScreenController.getInstance(activity).isLocked());
    }

    @Test
    public void patternUnlocks() {
        AppLockScreenActivity activity = open("0125", true).get();
        // The second child of the lock view is the pattern grid. Cells 0, 1, 2, 5 spell the stored
        // password "0125".
        draw(view(activity).getChildAt(1), 0, 1, 2, 5);
        assertTrue(activity.isFinishing());

        // Turning on the enabled flag in ad_settings switches the lock screen to its ad skin, so
        // the same pattern is checked again there.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_settings", 0).edit().putBoolean("enabled", true).commit();
        AppLockScreenActivity withAds = open("0125", true).get();
        draw(view(withAds).getChildAt(1), 0, 1, 2, 5);
        assertTrue("the resource theme of the ad skin draws the pattern too", withAds.isFinishing());
    }

    /** Drags a finger over the given cells of a pattern grid. */
    public static void draw(View grid, int... cells) {
        // Cells are square, a third of the shorter side, and the 3x3 block is centred. Example: a
        // 300x360 view gives cell 100, left 0, top 30, and cell 5 (column 2, row 1) is touched at
        // x 250, y 180.
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        float left = (grid.getWidth() - 3 * cell) / 2;
        float top = (grid.getHeight() - 3 * cell) / 2;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = left + (cells[i] % 3 + 0.5f) * cell;
            float y = top + (cells[i] / 3 + 0.5f) * cell;
            // The first cell starts the gesture with DOWN and later cells extend it with MOVE. All
            // events share one timestamp.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP event ends the gesture, so the grid checks the sequence it has collected.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void backGoesHome() {
        AppLockScreenActivity activity = open("1234", false).get();
        // Back sends the user to the home screen and closes the lock screen without unlocking the
        // app.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
        assertTrue("still locked", LockScreenController.getInstance(activity).isLocked());
    }
}
