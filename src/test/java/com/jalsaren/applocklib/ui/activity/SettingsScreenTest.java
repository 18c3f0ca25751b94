/*
 * Covers the rows and dialogs of AppLockSettingActivity and the intruder photo grid under
 * Robolectric. Each test opens the screen with PIN 1234 set, so the screen is secured and queues a
 * password check. open discards that check, so later getNextStartedActivity calls see only what
 * the test caused. Choices that reach the running service are seen as start-service intents from
 * ServiceController, read through nextService. Dialog rows are reached by their text, or by
 * position in the first ListView of the latest dialog.
 */
package com.jalsaren.applocklib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.core.service.ServiceController;
import com.jalsaren.intruder.ui.IntruderSelfiePhotoGridActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private AppLockPrefs prefs;
    private AppLockSettingActivity activity;

    @Before
    public void setUp() {
        prefs = AppLockPrefs.getInstance();
        prefs.setPassword("1234");
        activity = open(new Intent());
    }

    /**
     * setClass lets callers pass a bare intent that carries only extras.
     */
    private AppLockSettingActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), AppLockSettingActivity.class);
        AppLockSettingActivity opened = Robolectric.buildActivity(AppLockSettingActivity.class, intent).setup().get();
        shadowOf(opened).getNextStartedActivity(); // the password check of a secured screen
        return opened;
    }

    /**
     * Idling after the click runs whatever the click handler posted to the main thread before the
     * test checks the result.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View inDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Clicks the row as a tap would, passing the position also as the id, so handlers reading
     * either value get the same row.
     */
    private static void pick(int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, position, position);
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none;
     * the loop condition checks for ViewGroup before casting, so leaf views end it at once.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void withoutPasswordTheSetPasswordScreenOpensFirst() {
        // An empty password counts as none: the settings screen then opens the set-password screen
        // first.
        prefs.setPassword("");
        AppLockSettingActivity first = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        assertEquals(AppLockSetPasswordActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockModeRows() {
        // Rows map to stored modes: 3 minutes is 1 and every time is 2, while screen off is 0, the
        // mode reset restores. Choosing one selects only that row and sends
        // COMMAND_LOCK_MODE_CHANGED.
        click(R.id.lock_mode_3_minutes);
        assertEquals(1, prefs.getLockMode());
        assertTrue(activity.findViewById(R.id.lock_mode_3_minutes).isSelected());
        assertFalse(activity.findViewById(R.id.lock_mode_screen_off).isSelected());
        assertEquals(ServiceController.COMMAND_LOCK_MODE_CHANGED, nextService().getIntExtra(ServiceController.EXTRA_COMMAND, 0));
        click(R.id.lock_mode_every_time);
        assertEquals(2, prefs.getLockMode());

        // The unlock-hint row opens a dialog.
        click(R.id.lock_mode_unlock_hint);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingMenuOpensHidesAndExits() {
        click(R.id.setting_menu);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // A touch on the scroll view hides the open menu; the event uses uptimeMillis so its time
        // base matches the view's events.
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.setting_scroll).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse("a touch hides it", menu.isShowing());

        click(R.id.setting_menu);
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The intruder-photos item closes the menu before opening the photo grid; the exit item
        // finishes the settings screen.
        menu.getContentView().findViewById(R.id.intruder_photos).performClick();
        assertFalse(menu.isShowing());
        assertEquals(IntruderSelfiePhotoGridActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(R.id.setting_menu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.setting_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intruderThresholdMapsPositions() {
        // Position 2 holds the current value, so picking it sends nothing. Positions 0, 1 and 3
        // store 1, 2 and 5 and send each as EXTRA_VALUE, and the summary then shows 5.
        activity.showIntruderThresholdDialog();
        pick(2);
        assertNull("the current value changes nothing", nextService());
        int[] expected = {1, 2, 5};
        int[] positions = {0, 1, 3};
        for (int i = 0; i < positions.length; i++) {
            activity.showIntruderThresholdDialog();
            pick(positions[i]);
            assertEquals(expected[i], prefs.getIntruderThreshold());
            assertEquals(expected[i], nextService().getIntExtra(ServiceController.EXTRA_VALUE, 0));
        }
        assertTrue(((TextView) activity.findViewById(R.id.setting_intruder_summary)).getText().toString().contains("5"));
    }

    @Test
    public void intruderEmailListAndInput() {
        activity.showIntruderEmailDialog();
        // Row 0 opens a separate input dialog whose save button is found by its text. Empty input
        // and text that is not an address give different toasts and keep the dialog open. The
        // clear button is visible only while the field has text. A valid address closes the
        // dialog, enables email reports and stores the address.
        pick(0); // "another address": the input dialog
        EditText edit = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.email_edit);
        View clear = ShadowDialog.getLatestDialog().findViewById(R.id.email_clear);
        View save = inDialog(activity.getString(R.string.applock_save));
        save.performClick();
        assertEquals(activity.getString(R.string.applock_email_empty), ShadowToast.getTextOfLatestToast());
        edit.setText("not an address");
        assertEquals(View.VISIBLE, clear.getVisibility());
        save.performClick();
        assertEquals(activity.getString(R.string.applock_email_invalid), ShadowToast.getTextOfLatestToast());
        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());
        edit.setText("owner@example.com");
        save.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(prefs.isIntruderEmailEnabled());
        assertEquals("owner@example.com", prefs.getIntruderEmail());

        activity.showIntruderEmailDialog();
        // With an address saved the list has three rows. After turning email off, the summary text
        // ends in "Off", and row 0 now offers the saved address again.
        pick(2); // the last entry turns it off
        assertFalse(prefs.isIntruderEmailEnabled());
        assertTrue(((TextView) activity.findViewById(R.id.setting_intruder_summary)).getText().toString().endsWith("Off"));
        activity.showIntruderEmailDialog();
        pick(0); // the kept address
        assertTrue(prefs.isIntruderEmailEnabled());
    }

    @Test
    public void intruderPhotosShowTheFolderOrAHint() throws Exception {
        // The grid lists files in the "intruder" folder under the app's files directory. With no
        // files it shows the empty hint; a single zero-byte file is enough to hide the hint and
        // give the adapter one item.
        IntruderSelfiePhotoGridActivity empty = Robolectric.buildActivity(IntruderSelfiePhotoGridActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.intruder_empty).getVisibility());
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "intruder");
        folder.mkdirs();
        new FileOutputStream(new File(folder, "1.jpg")).close();
        IntruderSelfiePhotoGridActivity one = Robolectric.buildActivity(IntruderSelfiePhotoGridActivity.class).setup().get();
        assertEquals(View.GONE, one.findViewById(R.id.intruder_empty).getVisibility());
        assertEquals(1, ((android.widget.GridView) one.findViewById(R.id.intruder_grid)).getAdapter().getCount());
    }

    @Test
    public void passwordRows() {
        // In the change-password dialog, choosing pattern opens AppLockChangePasswordActivity with
        // EXTRA_PATTERN true; Close only dismisses the dialog.
        click(R.id.setting_change_password);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_pattern).performClick();
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLockChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra(AppLockSetPasswordActivity.EXTRA_PATTERN, false));
        click(R.id.setting_change_password);
        inDialog(activity.getString(R.string.applock_close)).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.setting_safe_question);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("page_from_setting", false));

        // The fingerprint row needs the shadow sensor to report hardware and an enrolled print.
        // Confirm enables it and the row reads On; Cancel in the same dialog leaves it as it was.
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        click(R.id.setting_fingerprint);
        inDialog(activity.getString(R.string.al_btn_confirm)).performClick();
        assertTrue(prefs.isFingerprintEnabled());
        assertEquals("On", ((TextView) activity.findViewById(R.id.setting_fingerprint_value)).getText().toString());
        click(R.id.setting_fingerprint);
        inDialog(activity.getString(R.string.al_btn_cancel)).performClick();
        assertTrue("cancel changes nothing", prefs.isFingerprintEnabled());
    }

    @Test
    public void toggleShareAppActionRefreshReset() {
        // The toggle row turns the flag on and shows On. Share wraps a text intent carrying the
        // share string in a chooser. The app-action row opens the system app-details settings.
        click(R.id.setting_toggle);
        assertTrue(prefs.isToggleEnabled());
        assertEquals("On", ((TextView) activity.findViewById(R.id.setting_toggle_value)).getText().toString());

        click(R.id.setting_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.applock_share_text),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.setting_app_action);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Refresh rereads the prefs, so mode 2 written directly shows as the every-time row
        // selected.
        prefs.setLockMode(2);
        click(R.id.setting_refresh);
        assertTrue(activity.findViewById(R.id.lock_mode_every_time).isSelected());

        // Reset restores lock mode 0, threshold 3 and toggle off, and selects the screen-off row
        // again.
        prefs.setIntruderThreshold(5);
        click(R.id.setting_reset);
        assertEquals(0, prefs.getLockMode());
        assertEquals(3, prefs.getIntruderThreshold());
        assertFalse(prefs.isToggleEnabled());
        assertTrue(activity.findViewById(R.id.lock_mode_screen_off).isSelected());
    }

    @Test
    public void openedWithASectionScrollsToIt() {
        // EXTRA_SECTION names a row by its id name; after idling, the scroll view's offset equals
        // that row's top, so the row is scrolled to the top edge.
        AppLockSettingActivity scrolled = open(new Intent().putExtra(AppLockSettingActivity.EXTRA_SECTION, "setting_safe_question"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scrolled.findViewById(R.id.setting_safe_question).getTop(), scrolled.findViewById(R.id.setting_scroll).getScrollY());
    }
}
