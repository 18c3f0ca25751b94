/*
 * Drives the theme screens against a local ThemeServer serving stubs/themes: the grid tab with its
 * network banner and seen-theme bookkeeping, tap debouncing, the update dialog, launches from
 * other apps and behind the lock screen, and the preview pager's download, apply, share and close
 * flow. setUp stores list.json from stubs/themes as unexpired list data, with ${host} replaced by
 * the server URL, and reports a validated network, so every screen opens with the same known list.
 * Helpers build activities and idle the main looper, read grid cell texts, find preview buttons by
 * theme tag, and hand started service intents to AppLockService. Reports are read back from log
 * lines tagged KInfoc.
 */
package com.jalsaren.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.core.service.AppLockService;
import com.jalsaren.applocklib.ui.activity.AppLockCheckPasswordActivity;
import com.jalsaren.applocklib.util.ImageCacheUtils;
import com.jalsaren.theme.custom.CustomPickPhotoActivity;
import com.jalsaren.theme.sync.ThemeManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {
    /**
     * Base URL from the applock.theme.host property; its port starts the server, and the text
     * replaces ${host} in the list and builds pack URLs.
     */
    private static final String HOST = System.getProperty("applock.theme.host");
    private static ThemeServer server;
    private Application app;
    private AppLockPrefs prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ThemeServer(URI.create(HOST).getPort(), new File("stubs/themes"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = AppLockPrefs.getInstance();
        // The list is read as UTF-8 and its ${host} placeholders are replaced, so pack URLs in it
        // point at this server.
        String list = new String(Files.readAllBytes(new File("stubs/themes/themes/list.json").toPath()), "UTF-8");
        prefs.setThemeListData(list.replace("${host}", HOST));
        // An expiry 60,000 ms ahead marks the stored list as current while a test runs.
        prefs.setThemeListExpiry(System.currentTimeMillis() + 60_000);
        network(true);
    }

    /**
     * Collects every message logged under tag KInfoc, oldest first; tests read the last entries as
     * the latest reports.
     */
    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KInfoc")) {
            reports.add(item.msg);
        }
        return reports;
    }

    /**
     * Sets the active network's capabilities, adding VALIDATED only when asked, then broadcasts
     * the connectivity-change action with networkType 1 (TYPE_WIFI). It idles the main looper so
     * registered receivers react before the caller asserts.
     */
    private void network(boolean validated) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (validated) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("networkType", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same polling as the sync tests, but with a 10 ms real sleep: up to 200 rounds of 10 ms
     * looper time, about 2 s in all, and a final check after the loop.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private ActivityController<AppLockThemeTabActivity> tab(Intent intent) {
        intent.setClass(app, AppLockThemeTabActivity.class);
        // setup runs the activity through create, start, resume and visible; the extra 200 ms of
        // looper time lets posts delayed up to that long run before the test looks.
        ActivityController<AppLockThemeTabActivity> controller = Robolectric.buildActivity(AppLockThemeTabActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }

    /**
     * Reads the view with the given id from each grid child in order; a view that is not VISIBLE
     * yields "-", so list positions match grid positions. Only cells that exist as children count,
     * and every cell must contain the id or the cast and getText fail.
     */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        GridView grid = (GridView) root.findViewById(R.id.theme_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View text = grid.getChildAt(i).findViewById(id);
            texts.add(text.getVisibility() == View.VISIBLE ? ((TextView) text).getText().toString() : "-");
        }
        return texts;
    }

    @Test
    public void themeTabShowsTheGridBannerAndSavesSeenThemes() throws Exception {
        ActivityController<AppLockThemeTabActivity> controller = tab(new Intent());
        View root = controller.get().getWindow().getDecorView();
        // Cells are the photo slot, Classic, then the list's themes; only the two list themes
        // carry NEW, and Classic is marked In use.
        assertEquals(List.of("My photo", "Classic", "Forest", "Ocean"), texts(root, R.id.item_text));
        assertEquals(List.of("-", "-", "NEW", "NEW"), texts(root, R.id.new_tag));
        assertEquals(List.of("-", "In use", "-", "-"), texts(root, R.id.selectedbox));
        assertEquals("Pick a photo", texts(root, R.id.pick_img).get(0));

        View banner = root.findViewById(R.id.animated_layout);
        // The banner is hidden by a negative translation; losing the validated network slides it
        // to 0 and shows the unstable-connection text.
        assertTrue("hidden while themes can be reached", banner.getTranslationY() < 0);
        network(false);
        waitFor(() -> banner.getTranslationY() == 0);
        assertEquals(app.getString(R.string.al_theme_connect_unstable),
                ((TextView) root.findViewById(R.id.state_text)).getText().toString());
        // The wait also requires the rating banner image to be in ImageCacheUtils' cache.
        waitFor(() -> ImageCacheUtils.isCached(RatingBannerLoader.BANNER_URL));

        // Pausing the tab records the listed ids as known, which clears the new-theme count.
        controller.pause();
        assertTrue(prefs.getKnownThemeIds().contains("ocean"));
        assertEquals(0, ThemeManager.getInstance().getNewThemeCount());
        // Two seconds of looper time let the usage report, carrying its duration, be logged; it
        // must be the last KInfoc line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> reports = reports();
        assertTrue(reports.toString(), reports.get(reports.size() - 1).startsWith("applock_theme_usage duration="));
    }

    private String previewed(Intent intent) {
        // Builds the preview from an intent the tab started and returns the theme id of the
        // pager's current page.
        ThemePreviewHostView host = preview(Robolectric.buildActivity(AppLockThemePreviewActivity.class, intent).setup());
        return host.pagerAdapter.getThemeId(host.pager.getCurrentItem());
    }

    private void setCustomPhoto() throws Exception {
        // Storing this file's path as the custom image turns cell 0 from a photo picker into the
        // ::customized preview in the tests below.
        File photo = new File(app.getFilesDir(), "custom.jpg");
        Files.write(photo.toPath(), new byte[] {1});
        prefs.setCustomImagePath(photo.getPath());
    }

    @Test
    public void gridTapsAreDebouncedAndOpenTheTappedTheme() throws Exception {
        AppLockThemeTabActivity activity = tab(new Intent()).get();
        GridView grid = (GridView) activity.findViewById(R.id.theme_gridview);
        // Taps Classic; getNextStartedActivity pops the intent it reads, so the null after the
        // immediate second tap means that tap started nothing.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("::classic", previewed(shadowOf(activity).getNextStartedActivity()));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNull("a second tap within 500 ms", shadowOf(activity).getNextStartedActivity());
        // After 500 ms of looper time a tap counts again; with no custom photo, cell 0 opens the
        // photo picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(CustomPickPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The add button also opens the picker, and the back button finishes the tab.
        activity.findViewById(R.id.theme_tab_add).performClick();
        assertEquals(CustomPickPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.theme_tab_back).performClick();
        assertTrue(activity.isFinishing());

        setCustomPhoto();
        // A fresh tab after the photo is set maps cell 3 to ocean and, once the debounce has
        // passed, cell 0 to the ::customized preview.
        activity = tab(new Intent()).get();
        grid = (GridView) activity.findViewById(R.id.theme_gridview);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("ocean", previewed(shadowOf(activity).getNextStartedActivity()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("::customized", previewed(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void currentThemeWithAnUpdateOffersIt() throws Exception {
        // An installed forest pack whose index declares version 1, set as the current theme, makes
        // the tab open with a dialog offering an update.
        File pack = new File(app.getFilesDir(), "themes/forest");
        pack.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pack, "index.json"))) {
            out.write("{\"version\":1}".getBytes("UTF-8"));
        }
        prefs.setCurrentThemeId("forest");
        AppLockThemeTabActivity activity = tab(new Intent()).get();
        // The dialog's button opens the forest preview and the dialog closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_safe_browsing_dialog_goback).performClick();
        assertEquals("forest", previewed(shadowOf(activity).getNextStartedActivity()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openedByAnotherApp() throws Exception {
        // createIntentForTheme makes the tab forward straight to the forest preview with a launch
        // byte of 4, while the grid selects position 2, after the photo cell and Classic.
        AppLockThemeTabActivity activity = tab(AppLockThemeTabActivity.createIntentForTheme(app, "forest")).get();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("forest", previewed(preview));
        assertEquals(4, preview.getByteExtra("extra_launch_from", (byte) 0));
        assertEquals("the grid selects the asked theme", 2, ((GridView) activity.findViewById(R.id.theme_gridview)).getSelectedItemPosition());
        // A custom photo does not change which theme that intent previews.
        setCustomPhoto();
        assertEquals("forest", previewed(shadowOf(tab(AppLockThemeTabActivity.createIntentForTheme(app, "forest")).get()).getNextStartedActivity()));

        // A share launch with select_theme_id shows a dialog instead of forwarding.
        tab(new Intent().putExtra("from_theme_share", true).putExtra("select_theme_id", "ocean"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With a password set the first forwarding still happens, but a stop, restart and resume
        // cycle opens the password check screen.
        prefs.setPassword("1234");
        ActivityController<AppLockThemeTabActivity> locked = tab(AppLockThemeTabActivity.createIntentForTheme(app, "forest"));
        assertEquals("forest", previewed(shadowOf(locked.get()).getNextStartedActivity()));
        locked.pause().stop().restart().start().resume();
        assertEquals("a later resume asks for the password", AppLockCheckPasswordActivity.class.getName(),
                shadowOf(locked.get()).getNextStartedActivity().getComponent().getClassName());
        // While a password is set, pausing a finish_on_pause tab does not finish it; with the
        // password cleared, pausing does.
        assertFalse("the lock screen does not close a finish-on-pause tab",
                tab(new Intent().putExtra("finish_on_pause", true)).pause().get().isFinishing());
        prefs.setPassword("");
        assertTrue("leaving closes a finish-on-pause tab", tab(new Intent().putExtra("finish_on_pause", true)).pause().get().isFinishing());
    }

    private ThemePreviewHostView preview(ActivityController<AppLockThemePreviewActivity> controller) {
        // Idles so the pager builds its pages, then returns the host view found by its root_layout
        // id.
        shadowOf(Looper.getMainLooper()).idle();
        return (ThemePreviewHostView) controller.get().findViewById(R.id.root_layout);
    }

    private Button button(ThemePreviewHostView host, String themeId, int id) {
        // Each pager page is tagged with its theme id; the page must already be instantiated, or
        // findViewWithTag returns null and this throws.
        return (Button) host.pager.findViewWithTag(themeId).findViewById(id);
    }

    private void deliverCommand() {
        // Starts AppLockService with the oldest recorded startService intent and runs it as a
        // first delivery.
        Robolectric.buildService(AppLockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void previewDownloadsAppliesSharesAndCloses() throws Exception {
        // The preview is expected to open on the Forest page.
        ActivityController<AppLockThemePreviewActivity> controller = Robolectric.buildActivity(AppLockThemePreviewActivity.class,
                AppLockThemePreviewActivity.createIntent(app, 1, (byte) 1)).setup();
        ThemePreviewHostView host = preview(controller);
        deliverCommand(); // the download listener's messenger
        assertEquals("Forest", ((TextView) host.findViewById(R.id.preview_title)).getText().toString());
        assertEquals(View.VISIBLE, host.leftArrow.getVisibility());
        // Classic, the current theme, shows a disabled Applied button, while forest, not yet
        // downloaded, offers Free download.
        assertEquals("Applied", button(host, "::classic", R.id.preview_right).getText().toString());
        assertFalse(button(host, "::classic", R.id.preview_right).isEnabled());
        Button forest = button(host, "forest", R.id.preview_right);
        assertEquals("Free download", forest.getText().toString());

        // The click starts the download through the service; once installed, the button becomes an
        // enabled Apply, and the last two report lines carry actions 1 and 2.
        forest.performClick();
        deliverCommand();
        waitFor(() -> "Apply".contentEquals(forest.getText()) && forest.isEnabled());
        assertEquals(List.of("applock_theme action=1&detail=", "applock_theme action=2&detail="),
                reports().subList(reports().size() - 2, reports().size()));
        // A second click applies forest asynchronously, and the button then shows Applied.
        forest.performClick();
        waitFor(() -> "forest".equals(prefs.getCurrentThemeId()));
        assertEquals("Applied", forest.getText().toString());

        // A failing ocean download started outside the preview still reaches it: the failed toast
        // shows and ocean's progress returns to 0.
        ThemeManager.getThemeStore().downloadTheme("ocean", HOST + "/packs/none.zip");
        waitFor(() -> app.getString(R.string.applock_theme_free_download_toast_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the page is reset", 0, host.pagerAdapter.getProgress("ocean"));

        // The left button shares through a chooser intent.
        button(host, "forest", R.id.preview_left).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // The toggle hides the page buttons with INVISIBLE, which keeps their layout space.
        host.findViewById(R.id.preview_toggle).performClick();
        assertEquals(View.INVISIBLE, host.pager.findViewWithTag("forest").findViewById(R.id.preview_buttons).getVisibility());
        // Losing the validated network shows the offline view at once, since network() already
        // idles the looper.
        network(false);
        assertEquals(View.VISIBLE, host.findViewById(R.id.preview_offline).getVisibility());

        // Done records one apply, from forest, and finishes the preview.
        host.findViewById(R.id.preview_done).performClick();
        assertEquals(1, prefs.getThemeApplyCount());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pendingCloseRequestClosesThePreviewUnlessToldToStay() {
        // With a close request stored, a preview built with the four-argument createIntent passing
        // true stays open and leaves the request; the next preview finishes at setup and clears
        // it.
        prefs.setClosePreview(true);
        Activity stays = Robolectric.buildActivity(AppLockThemePreviewActivity.class,
                AppLockThemePreviewActivity.createIntent(app, 0, (byte) 1, true)).setup().get();
        assertFalse(stays.isFinishing());
        Activity closes = Robolectric.buildActivity(AppLockThemePreviewActivity.class,
                AppLockThemePreviewActivity.createIntent(app, 0, (byte) 1)).setup().get();
        assertTrue(closes.isFinishing());
        assertFalse("the request is used once", prefs.shouldClosePreview());
    }
}
