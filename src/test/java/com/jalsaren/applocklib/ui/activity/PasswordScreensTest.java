/*
 * Exercises the password screens under Robolectric: PIN and pattern setup, the result and
 * safe-question screens, the check screen with fingerprint and sign-in, and the guard in
 * SecuredActivity. Keys are pressed by finding the LockScreenView child tagged with the key's
 * label. Timed state resets are reached by advancing main-looper time. Results are read back from
 * AppLockPrefs and from the "applock_prefs" file opened directly for keys checked by name.
 */
package com.jalsaren.applocklib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenTest;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenView;
import com.jalsaren.applocklib.ui.lockscreen.activity.AppLockScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {
    /**
     * The raw preferences file, used for flags read by key, such as need_set_password,
     * setup_finished and safe_answer.
     */
    private SharedPreferences prefs;

    /** A secured screen of the app, as the settings and theme screens are. */
    public static class SecureScreen extends SecuredActivity {
        @Override
        protected boolean isSecureScreen() {
            return true;
        }
    }

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("applock_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Each key is a view tagged with its label, such as "1", "delete" or "ok"; performClick runs
     * the same listener a tap would.
     */
    private static void press(LockScreenView view, String... keys) {
        for (String key : keys) {
            view.findViewWithTag(key).performClick();
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void setPinFlowStates() {
        AppLockSetPasswordActivity activity = Robolectric.buildActivity(AppLockSetPasswordActivity.class).setup().get();
        LockScreenView view = activity.lockScreenView;
        // State codes seen here: 10 while digits are being typed, 0 when the entry is empty, 3
        // after cancel, 20 once the first entry is accepted and a confirmation is awaited, and 22
        // after a mismatched confirmation. 3 and 22 fall back after STATE_RESET_DELAY_MS, to 0 and
        // 20.
        press(view, "1");
        assertEquals(10, activity.state);
        press(view, "delete");
        assertEquals(0, activity.state);
        press(view, "4");
        activity.findViewById(R.id.set_password_cancel).performClick();
        assertEquals(3, activity.state);
        idle(AppLockSetPasswordActivity.STATE_RESET_DELAY_MS);
        assertEquals(0, activity.state);

        press(view, "1", "2", "3", "4", "ok");
        assertEquals(20, activity.state);
        assertEquals("1234", activity.password);
        press(view, "1", "2", "3", "5", "ok");
        assertEquals(22, activity.state);
        idle(AppLockSetPasswordActivity.STATE_RESET_DELAY_MS);
        assertEquals(20, activity.state);
        // A matching confirmation saves the PIN, enables the lock, clears need_set_password and
        // records it as not a pattern. It then opens the result screen marked as not from settings
        // and finishes.
        press(view, "1", "2", "3", "4", "ok");

        AppLockPrefs saved = AppLockPrefs.getInstance();
        assertEquals("1234", saved.getPassword());
        assertTrue(saved.isAppLockEnabled());
        assertFalse(prefs.getBoolean("need_set_password", true));
        assertFalse(saved.isPatternPassword());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLockSetPasswordResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra(AppLockSetPasswordResultActivity.EXTRA_FROM_SETTINGS, true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changePasswordSetsAPatternFromSettings() {
        Context context = RuntimeEnvironment.getApplication();
        AppLockSetPasswordActivity activity = Robolectric.buildActivity(AppLockChangePasswordActivity.class,
                AppLockChangePasswordActivity.createIntent(context, true)).setup().get();
        // Child 1 of the lock view is the pattern grid; drawing cells 0, 3, 6, 7 twice stores the
        // password as those indices joined, "0367", and the result intent reports it came from
        // settings.
        View grid = activity.lockScreenView.getChildAt(1);
        LockScreenTest.draw(grid, 0, 3, 6, 7);
        assertEquals(20, activity.state);
        LockScreenTest.draw(grid, 0, 3, 6, 7);
        assertEquals("0367", AppLockPrefs.getInstance().getPassword());
        assertTrue(AppLockPrefs.getInstance().isPatternPassword());
        assertTrue(shadowOf(activity).getNextStartedActivity()
                .getBooleanExtra(AppLockSetPasswordResultActivity.EXTRA_FROM_SETTINGS, false));
    }

    @Test
    public void resultScreenButtons() {
        // Opened from settings, Done only finishes and leaves setup_finished false, while Close
        // sets it.
        Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), AppLockSetPasswordResultActivity.class)
                .putExtra(AppLockSetPasswordResultActivity.EXTRA_FROM_SETTINGS, true);
        Activity done = Robolectric.buildActivity(AppLockSetPasswordResultActivity.class, fromSettings).setup().get();
        done.findViewById(R.id.result_done).performClick();
        assertTrue(done.isFinishing());
        assertFalse("from settings: setup left as it was", prefs.getBoolean("setup_finished", false));

        Activity close = Robolectric.buildActivity(AppLockSetPasswordResultActivity.class, fromSettings).setup().get();
        close.findViewById(R.id.result_close).performClick();
        assertTrue(prefs.getBoolean("setup_finished", false));

        // After clearing the file, the screen opened without extras sends Forgot to the
        // safe-question screen flagged page_from_forgot_pw, marks setup finished and finishes.
        prefs.edit().clear().commit();
        Activity forgot = Robolectric.buildActivity(AppLockSetPasswordResultActivity.class).setup().get();
        forgot.findViewById(R.id.result_forgot).performClick();
        Intent question = shadowOf(forgot).getNextStartedActivity();
        assertEquals(AppLockSafeQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(question.getBooleanExtra("page_from_forgot_pw", false));
        assertTrue(prefs.getBoolean("setup_finished", false));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void safeQuestionRefusesAnEmptyAnswer() {
        Activity activity = Robolectric.buildActivity(AppLockSafeQuestionActivity.class).setup().get();
        // Saving a blank answer shows a toast and keeps the screen; once filled in, the answer is
        // stored under safe_answer and the screen closes.
        activity.findViewById(R.id.safe_question_save).performClick();
        assertEquals(activity.getString(R.string.applock_safe_question_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.safe_question_answer)).setText("Rex");
        activity.findViewById(R.id.safe_question_save).performClick();
        assertEquals("Rex", prefs.getString("safe_answer", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void securedScreenAsksForThePassword() {
        // With no stored password the guard starts nothing; after 1234 is set, a new instance
        // starts the check screen.
        SecureScreen screen = Robolectric.buildActivity(SecureScreen.class).setup().get();
        assertNull("no password yet", shadowOf(screen).getNextStartedActivity());

        AppLockPrefs.getInstance().setPassword("1234");
        SecureScreen secured = Robolectric.buildActivity(SecureScreen.class).setup().get();
        Intent check = shadowOf(secured).getNextStartedActivity();
        assertEquals(AppLockCheckPasswordActivity.class.getName(), check.getComponent().getClassName());

        AppLockCheckPasswordActivity checkActivity = Robolectric.buildActivity(AppLockCheckPasswordActivity.class, check).setup().get();
        // A wrong entry puts the view in STATE_ERROR, which returns to STATE_INPUT within 1000 ms
        // of looper time; the correct PIN then ends the check with RESULT_OK.
        press(checkActivity.lockScreenView, "9", "ok");
        assertEquals(LockScreenView.STATE_ERROR, checkActivity.lockScreenView.getState());
        idle(1000);
        assertEquals(LockScreenView.STATE_INPUT, checkActivity.lockScreenView.getState());
        press(checkActivity.lockScreenView, "1", "2", "3", "4", "ok");
        assertEquals(Activity.RESULT_OK, shadowOf(checkActivity).getResultCode());
        assertTrue(checkActivity.isFinishing());

        // After an OK result, a screen the activity opens through startSecuredActivity does not
        // ask again; a cancelled result finishes the guarded screen.
        shadowOf(secured).receiveResult(check, Activity.RESULT_OK, null);
        secured.startSecuredActivity(new Intent(secured, SecureScreen.class));
        Intent own = shadowOf(secured).getNextStartedActivity();
        SecureScreen next = Robolectric.buildActivity(SecureScreen.class, own).setup().get();
        assertNull("its own screens do not ask again", shadowOf(next).getNextStartedActivity());

        shadowOf(secured).receiveResult(check, Activity.RESULT_CANCELED, null);
        assertTrue("a cancelled check closes it", secured.isFinishing());
    }

    @Test
    public void fingerprintAndSignInOnTheCheckScreen() {
        AppLockPrefs.getInstance().setPassword("1234");
        AppLockPrefs.getInstance().setFingerprintEnabled(true);
        FingerprintManager fm = (FingerprintManager) RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE);
        // The shadow sensor must report hardware and one enrolled print before the screen is
        // built. After that, a failure shows a toast and dims the icon to about 0.4 alpha, and a
        // success finishes the screen.
        ShadowFingerprintManager sensor = Shadow.extract(fm);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        AppLockCheckPasswordActivity activity = Robolectric.buildActivity(AppLockCheckPasswordActivity.class).setup().get();
        sensor.authenticationFails();
        idle(10);
        assertEquals(activity.getString(R.string.al_fingerprint_verify_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0.4f, activity.fingerprintIconView.getAlpha(), 0.01);
        sensor.authenticationSucceeds();
        idle(10);
        assertTrue(activity.isFinishing());

        AppLockCheckPasswordActivity other = Robolectric.buildActivity(AppLockCheckPasswordActivity.class).setup().get();
        // The sign-in link opens AppLockOAuthActivity.
        other.findViewById(R.id.oauth_link).performClick();
        assertEquals(AppLockOAuthActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockScreenShowsTheAppIcon() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setApplicationIcon("com.example.mail", new android.graphics.drawable.ColorDrawable(0xff3366cc));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockScreenActivity.class).putExtra("pkg", "com.example.mail");
        Activity first = Robolectric.buildActivity(AppLockScreenActivity.class, intent).setup().get();
        ImageView icon = (ImageView) first.findViewById(R.id.lock_app_icon);
        // Each round sleeps, letting the background load finish, and then idles the looper so the
        // result posted back can be applied. It gives up after 100 rounds, about 2 s.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertNotNull("loaded on the pool, shown on the main thread", icon.getDrawable());
    }

    @Test
    public void lockSettingClosesAndGuideDialogDismisses() {
        Activity setting = Robolectric.buildActivity(AppLockLockSettingActivity.class).setup().get();
        setting.findViewById(R.id.lock_setting_close).performClick();
        assertTrue(setting.isFinishing());

        // Building the guide activity shows its dialog at once; the OK button is found by its
        // text, and clicking it dismisses the dialog.
        Robolectric.buildActivity(AppLockMIUIFloatingWIndowEnableGuideActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewsWithText(found, "OK", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertFalse(dialog.isShowing());
    }
}
