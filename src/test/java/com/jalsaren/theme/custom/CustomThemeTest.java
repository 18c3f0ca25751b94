/*
 * Robolectric tests for choosing a photo as the custom lock-screen theme. The picker lists rows
 * from MediaProvider, a content provider registered under the "media" authority, and opens the
 * crop screen for the tapped photo. The crop screen saves the image and sets the customized theme,
 * and the lock screen then shows it as a bitmap background. setUp writes a small PNG to the cache
 * directory and clears the provider's list before each test. waitFor covers work done on other
 * threads by polling the condition while it both idles the main looper and sleeps in real time.
 */
package com.jalsaren.theme.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.activity.AppLockSettingActivity;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenController;
import com.jalsaren.applocklib.ui.lockscreen.activity.AppLockScreenActivity;
import com.jalsaren.theme.CustomThemeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomThemeTest {
    private Application app;
    private File photo;

    /** The media store as a test content provider: the photos written by the test. */
    public static class MediaProvider extends ContentProvider {
        /**
         * These static fields are shared by every provider instance and every test, which is why
         * setUp clears paths.
         */
        static final ArrayList<String> paths = new ArrayList<>();
        static String sortOrder;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            sortOrder = order;
            MatrixCursor rows = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                rows.addRow(new Object[] {i + 1, paths.get(i)});
            }
            return rows;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        photo = new File(app.getCacheDir(), "beach.png");
        // A solid blue 40x80 bitmap gives the crop screen a real, decodable file.
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x21, 0x96, 0xF3));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaProvider.paths.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Polls up to 200 rounds of 10 ms looper time plus 10 ms of real sleep, about 2 s, then fails
     * if the condition is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private CustomPickPhotoActivity picker(boolean fromSettings) {
        Intent intent = new Intent(app, CustomPickPhotoActivity.class).putExtra("extra_from_settings", fromSettings);
        return Robolectric.buildActivity(CustomPickPhotoActivity.class, intent).setup().get();
    }

    @Test
    public void pickerShowsTheMediaStoreAndOpensTheCropScreen() throws Exception {
        CustomPickPhotoActivity empty = picker(false);
        // With no rows from the provider, the empty hint becomes visible.
        waitFor(() -> empty.findViewById(R.id.select_photo_hint_no_photos).getVisibility() == View.VISIBLE);

        MediaProvider.paths.add(photo.getPath());
        // This second path has no file behind it. It still counts as a row, so the adapter holds 2
        // items.
        MediaProvider.paths.add("/sdcard/DCIM/old.jpg");
        CustomPickPhotoActivity activity = picker(true);
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // Newest photos come first, with _id as the tie-breaker.
        assertTrue(MediaProvider.sortOrder.endsWith("DESC, _id DESC"));
        assertEquals(View.GONE, activity.findViewById(R.id.select_photo_hint_no_photos).getVisibility());
        // Idling lets the grid lay out so that child 0 exists to be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        View first = grid.getChildAt(0);
        grid.performItemClick(first, 0, 1);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("file://" + photo.getPath(), crop.getStringExtra("cm_extra_pick_path"));
        assertTrue(crop.getBooleanExtra("extra_from_settings", false));
        // The item listener is removed after a tap, so a second tap cannot open another crop
        // screen before the picker resumes.
        assertNull("taps stay off until the screen resumes", grid.getOnItemClickListener());

        // The crop screen's refresh broadcast, limited to this package, closes the picker with a
        // slide-down exit animation.
        app.sendBroadcast(new Intent(CustomCropPhotoActivity.ACTION_BACKGROUND_REFRESH).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the saved crop closes the picker", activity.isFinishing());
        assertEquals(R.anim.applock_move_down_to_bottom, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void pickerKeysTouchesAndClosing() {
        CustomPickPhotoActivity notFromSettings = picker(false);
        // When not opened from settings, back leaves the picker open.
        notFromSettings.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("back closes only when opened from settings", notFromSettings.isFinishing());

        CustomPickPhotoActivity locked = picker(true);
        // While inputLocked is set, back and touches are consumed (true is returned) and nothing
        // closes. Clearing it lets back close the picker.
        locked.inputLocked = true;
        assertTrue(locked.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(locked.isFinishing());
        assertTrue(locked.findViewById(R.id.grid).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        locked.inputLocked = false;
        locked.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(locked.isFinishing());

        CustomPickPhotoActivity closed = picker(true);
        closed.findViewById(R.id.title_back).performClick();
        assertTrue(closed.isFinishing());

        CustomPickPhotoActivity home = picker(true);
        // The close-system-dialogs broadcast, sent when home is pressed, sets leaving and finishes
        // the picker.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.leaving);
        assertTrue(home.isFinishing());

        // With the lock on and an app locked, the picker closes at once. The lock is then cleared
        // so the shared controller does not affect later tests.
        AppLockPrefs.getInstance().setLockEnabled(true);
        LockScreenController.getInstance(app).lock("com.example.mail");
        CustomPickPhotoActivity notReady = picker(true);
        assertTrue(notReady.isFinishing());
        LockScreenController.getInstance(app).setLocked(false);
    }

    /**
     * Returns the crop screen only once the photo has loaded and the done button is enabled.
     */
    private CustomCropPhotoActivity crop() throws Exception {
        Intent intent = new Intent(app, CustomCropPhotoActivity.class).putExtra("cm_extra_pick_path", "file://" + photo.getPath());
        CustomCropPhotoActivity activity = Robolectric.buildActivity(CustomCropPhotoActivity.class, intent).setup().get();
        waitFor(() -> activity.photoLoaded && activity.doneButton.isEnabled());
        return activity;
    }

    @Test
    public void cropSavesTheVisiblePhotoAndTheLockScreensShowIt() throws Exception {
        CustomCropPhotoActivity activity = crop();
        assertFalse(((android.widget.TextView) activity.findViewById(R.id.crop_clock)).getText().toString().isEmpty());
        // Saving takes the done click, an asynchronous save and then finishing with RESULT_OK. The
        // saved file name is built from "beach.png" as custom_beach.jpg, and the theme id becomes
        // "::customized".
        activity.doneButton.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(CustomThemeUtils.hasCustomImage());
        assertTrue(AppLockPrefs.getInstance().getCustomImagePath().endsWith("custom_beach.jpg"));
        assertEquals("::customized", AppLockPrefs.getInstance().getCurrentThemeId());

        // A new lock screen built after the save uses the custom image as its view background.
        Intent lock = new Intent(app, AppLockScreenActivity.class).putExtra("pkg", "com.example.mail");
        Activity lockScreen = Robolectric.buildActivity(AppLockScreenActivity.class, lock).setup().get();
        View view = ((ViewGroup) lockScreen.findViewById(R.id.lock_container)).getChildAt(0);
        assertTrue(view.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void cropFailuresAndClosing() throws Exception {
        CustomCropPhotoActivity retry = crop();
        // With showRetry set, a failed save shows a dialog, and its OK button closes the crop
        // screen.
        retry.showRetry = true;
        retry.cropSaveTask.onSaveResult(false);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "OK", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertTrue(retry.isFinishing());

        CustomCropPhotoActivity error = crop();
        // Without showRetry, the failure dialog is closed with back. The screen still finishes
        // with RESULT_OK.
        error.cropSaveTask.onSaveResult(false);
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("the back key ends it", error.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(error).getResultCode());

        CustomCropPhotoActivity closed = crop();
        // The close button ends the crop screen with RESULT_CANCELED.
        closed.findViewById(R.id.crop_close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());

        CustomCropPhotoActivity home = crop();
        // Home works on the crop screen as it does on the picker: leaving is set and the screen
        // finishes.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.leaving && home.isFinishing());
    }

    @Test
    public void settingsOfferTheTwoPhotoSources() {
        AppLockPrefs.getInstance().setPassword("1234");
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        // This drops the password-check intent that settings starts on open.
        shadowOf(settings).getNextStartedActivity();
        settings.findViewById(R.id.setting_background).performClick();
        // The gallery choice starts an ACTION_PICK for a result. The returned content uri is
        // passed on unchanged as the crop screen's pick path.
        ShadowDialog.getLatestDialog().findViewById(R.id.from_gallery).performClick();
        Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        assertEquals(CustomCropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", crop.getStringExtra("cm_extra_pick_path"));

        settings.findViewById(R.id.setting_background).performClick();
        // The in-app choice opens CustomPickPhotoActivity, with extras attached.
        ShadowDialog.getLatestDialog().findViewById(R.id.from_cm_applock).performClick();
        Intent own = shadowOf(settings).getNextStartedActivity();
        assertEquals(CustomPickPhotoActivity.class.getName(), own.getComponent().getClassName());
        assertNotNull(own.getExtras());
    }
}
