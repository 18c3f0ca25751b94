/*
 * Exercises theme syncing end to end against a local ThemeServer, started once per class, that
 * serves files from stubs/themes on the port of the applock.theme.host property. Before each test
 * the active network is marked validated and a reporter records one character of every report.
 * Most tests get the store through syncedStore, which waits until a list fetch has stored a
 * positive expiry, and then drive ThemeManager, ThemeService and the pack helpers. waitFor pumps
 * the paused main looper, and deliverCommand hands recorded service intents to AppLockService,
 * because Robolectric queues main-looper work and records started services without running them.
 */
package com.jalsaren.theme.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.core.service.AppLockService;
import com.jalsaren.theme.AppLockThemeProvider;
import com.jalsaren.theme.CustomizedThemeProvider;
import com.jalsaren.theme.PackThemeProvider;
import com.taltezo.essential.EssentialManager;
import com.taltezo.essential.event.EventDispatcher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeSyncTest {
    /**
     * One server serves every test in the class; it is created in startServer and stopped in
     * stopServer.
     */
    private static ThemeServer server;
    private Application app;
    private AppLockPrefs prefs;
    /**
     * Download listener callbacks as "progress id", "complete id" or "failed id", in arrival
     * order; a later wait compares the first and last positions of the same entry to detect a
     * second completion.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The reporter's single characters in arrival order, so a whole run of reports can be compared
     * as one list.
     */
    private final List<String> reports = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is read from the applock.theme.host URL, which the tests also use to build pack
        // URLs, so the server and those URLs agree; URI.getPort gives -1 when the URL has no
        // explicit port.
        server = new ThemeServer(URI.create(System.getProperty("applock.theme.host")).getPort(), new File("stubs/themes"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = AppLockPrefs.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A NetworkCapabilities holding NET_CAPABILITY_VALIDATED on the active network counts as a
        // working connection; downloadUpgradeAndFailures later swaps in an empty one to take the
        // network away.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The reporter keeps only substring(7, 8), the character at index 7 of each data string;
        // data shorter than eight characters would make substring throw inside the reporter.
        EssentialManager.getInstance(app).setReporter((table, data) -> reports.add(data.substring(7, 8)));
    }

    @After
    public void tearDown() {
        // Clearing the reporter stops later tests from adding to a list owned by a finished test
        // instance.
        EssentialManager.getInstance(app).setReporter(null);
    }

    /**
     * Polls up to 200 rounds; each advances the main looper by 10 ms of fake time and sleeps 20 ms
     * of real time so background threads progress, about 4 s in all. The condition is checked once
     * more after the loop, so a success on the last round still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Maps themes to ids in list order; each raw element is cast to ThemeInfoBase, so any other
     * type throws ClassCastException.
     */
    private List<String> ids(List themes) {
        List<String> ids = new ArrayList<>();
        for (Object theme : themes) {
            ids.add(((ThemeInfoBase) theme).getId());
        }
        return ids;
    }

    /** Runs a command that ServiceController sent, as the system hands it to the service. */
    private void deliverCommand() {
        // Pops the oldest intent recorded by startService; starting the service with it runs the
        // command as a first delivery with flags 0 and start id 1.
        Intent command = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AppLockService.class, command).create().startCommand(0, 1);
    }

    private ThemeService syncedStore() throws InterruptedException {
        ThemeService store = ThemeManager.getThemeStore();
        // Tests read themes right after this returns, so it blocks until the fetched list has set
        // an expiry above zero.
        waitFor(() -> prefs.getThemeListExpiry() > 0);
        return store;
    }

    @Test
    public void listSyncStoresTheListAndSyncsPacks() throws Exception {
        // Plants an installed pack named gone with an empty index.json and makes it current, so
        // the sync must both delete a pack the list lacks and move the current theme to ::classic.
        File gone = new File(app.getFilesDir(), "themes/gone");
        gone.mkdirs();
        new FileOutputStream(new File(gone, "index.json")).close();
        prefs.setCurrentThemeId("gone");
        ThemeService store = syncedStore();
        // 86,400,000 ms is one day, so the stored expiry must lie within the next 24 hours; the
        // lower bound 86,000,000 allows 400 s between storing it and this line.
        long expiry = prefs.getThemeListExpiry() - System.currentTimeMillis();
        assertTrue(expiry > 86_000_000L && expiry <= 86_400_000L);
        assertTrue(prefs.getThemeListData().contains("forest"));
        waitFor(() -> "::classic".equals(prefs.getCurrentThemeId()));
        assertFalse("a pack not in the list is removed", gone.exists());
        // Built-in entries come first, then the list's themes in list order.
        assertEquals(Arrays.asList("::customized", "::classic", "forest", "ocean"), ids(store.getThemes()));

        // A zero expiry makes the list due again and dispatch triggers the check; the fixed 500 ms
        // sleep plus idle gives the failing fetch time to finish, since there is no changed value
        // to poll for.
        prefs.setThemeListExpiry(0);
        Locale.setDefault(Locale.GERMAN); // list-de.json is not on the server
        try {
            EventDispatcher.dispatch();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("a failed fetch keeps the expiry", 0, prefs.getThemeListExpiry());
        } finally {
            // Restores the default locale even when the assert fails, so later tests fetch the
            // normal list.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void themeListRules() throws Exception {
        syncedStore();
        ThemeManager manager = new ThemeManagerImpl(); // a list parsed afresh
        // Before any ids are saved, the freshly parsed list counts 3 new themes;
        // saveInstalledThemeIds records the ids as known, which brings the count to 0.
        manager.refreshThemes();
        assertEquals(3, manager.getNewThemeCount());
        manager.saveInstalledThemeIds();
        assertEquals(0, manager.getNewThemeCount());
        assertTrue(prefs.getKnownThemeIds().containsAll(Arrays.asList("forest", "ocean")));

        ThemeInfoBase forest = ((ThemeManagerImpl) manager).findTheme("forest");
        // getName follows the current qualifiers: fr-rCA matches an exact region, fr-rBE falls
        // back to the French name, and de-rDE, a language with no entry, gets the default name.
        RuntimeEnvironment.setQualifiers("fr-rCA");
        assertEquals("Forest (Canada)", forest.getName());
        RuntimeEnvironment.setQualifiers("fr-rBE");
        assertEquals("Forêt", forest.getName());
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertEquals("Forest", forest.getName());

        // Stores list data with version 2 and an empty theme array; refreshThemes must skip it
        // rather than empty the theme list.
        prefs.setThemeListData("{\"v\":2,\"t\":[]}");
        manager.refreshThemes();
        assertTrue("an older list version changes nothing", ids(manager.getThemes()).contains("forest"));

        assertTrue(forest.isFirstSeenRecently());
        // forest was first seen during this test's sync, so it starts out recent; moving its
        // first-seen time back 4 days (345,600,000 ms) puts it outside the recent window.
        prefs.setThemeFirstSeenTime("forest", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000);
        assertFalse("three days after it was first seen", forest.isFirstSeenRecently());
    }

    @Test
    public void downloadUpgradeAndFailures() throws Exception {
        ThemeService store = syncedStore();
        ThemeManager manager = ThemeManager.getInstance();
        manager.refreshThemes();
        // The listener only appends strings to events; the assertions below read that list.
        manager.setDownloadListener(new ThemeDownloadListener() {
            public void onDownloadProgress(String id, int progress) {
                events.add("progress " + id);
            }

            public void onDownloadComplete(String id) {
                events.add("complete " + id);
            }

            public void onDownloadFailed(String id, int status, ThemeError error) {
                events.add("failed " + id);
            }
        });
        // Runs the service command queued so far; another runs after the forest apply, before its
        // completion is awaited.
        deliverCommand();
        // applyTheme is false for an id that is not in the list and true for a listed theme that
        // has not been downloaded yet.
        assertFalse("unknown id", manager.applyTheme("nothing"));
        assertTrue(manager.applyTheme("forest"));
        deliverCommand();
        waitFor(() -> events.contains("complete forest"));
        assertTrue(events.contains("progress forest"));
        assertTrue(manager.isDownloaded("forest"));
        assertEquals(2, ThemePackManager.getInstalledVersion("forest"));
        assertFalse(manager.hasUpdate("forest"));

        // Downloads forest again over the installed pack; the wait passes only once a second
        // "complete forest" sits after the first, and the toast must then say upgraded.
        store.downloadTheme("forest", ((ThemeManagerImpl) manager).findTheme("forest").getPackageName());
        waitFor(() -> events.lastIndexOf("complete forest") > events.indexOf("complete forest"));
        assertEquals(app.getString(R.string.applock_theme_free_download_toast_upgraded), ShadowToast.getTextOfLatestToast());
        // Report characters from both forest downloads, in order.
        assertEquals(Arrays.asList("1", "2", "4", "5"), reports);

        // Two failing downloads: one with an empty id and a URL on the local host's default port,
        // and one for a zip the server lacks; only the second is awaited, through its failed
        // event.
        store.downloadTheme("", "http://127.0.0.1/none.zip");
        store.downloadTheme("ocean", System.getProperty("applock.theme.host") + "/packs/missing.zip");
        waitFor(() -> events.contains("failed ocean"));
        assertEquals(app.getString(R.string.applock_theme_free_download_toast_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isDownloaded("ocean"));
        // The first download's outcome appears as the 3, 1 pair and the missing zip adds the final
        // 3.
        assertEquals(Arrays.asList("1", "2", "4", "5", "3", "1", "3"), reports);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities without VALIDATED count as no network, so applyTheme refuses ocean.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        assertFalse("no network", manager.applyTheme("ocean"));
    }

    @Test
    public void zipsWithoutIndexOrWithEntriesOutsideFail() throws Exception {
        // Each case writes an in-memory zip with one entry holding a single '{' byte:
        // images/index.json leaves no index at the top level, and ../index.json resolves outside
        // dir.
        File dir = new File(app.getCacheDir(), "zip");
        for (String name : new String[] {"images/index.json", "../index.json"}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write('{');
            }
            try {
                new ThemeZipExtractor(new ByteArrayInputStream(bytes.toByteArray())).extractTo(dir);
                // Reached only if extraction succeeded; AssertionError is not a ThemeZipException,
                // so the catch below lets it fail the test.
                throw new AssertionError(name + " was accepted");
            } catch (ThemeZipException expected) {
                // Both rejections must wrap an underlying cause rather than be raised bare.
                assertNotNull(expected.getCause());
            }
        }
    }

    @Test
    public void activeThemeFallsBackToClassic() throws Exception {
        ThemeService store = syncedStore();
        store.setCurrentThemeId("::customized");
        assertTrue(store.resolveActiveTheme() instanceof CustomizedThemeProvider);
        // ocean is listed but has no installed pack, so resolveActiveTheme falls back to
        // AppLockThemeProvider and rewrites the stored id to ::classic.
        store.setCurrentThemeId("ocean");
        assertTrue(store.resolveActiveTheme() instanceof AppLockThemeProvider);
        assertEquals("a missing pack falls back to classic", "::classic", store.getCurrentThemeId());

        // An empty index.json makes the ocean pack unreadable; running the apply task directly on
        // this thread must still leave classic active.
        File pack = new File(app.getFilesDir(), "themes/ocean");
        pack.mkdirs();
        new FileOutputStream(new File(pack, "index.json")).close();
        new ThemeApplyTask(new ThemeApplier(), new ThemeItem("ocean")).run();
        assertFalse("an unreadable pack falls back too", store.resolveActiveTheme() instanceof PackThemeProvider);
        assertEquals("::classic", store.getCurrentThemeId());

        // Downloading ocean.zip replaces the broken pack; the upgraded toast is the signal that
        // installation finished, after which the installed version is 1.
        store.downloadTheme("ocean", System.getProperty("applock.theme.host") + "/packs/ocean.zip");
        waitFor(() -> app.getString(R.string.applock_theme_free_download_toast_upgraded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ThemePackManager.getInstalledVersion("ocean"));
        // applyInBackground sets the current id off the main thread, so the test waits for it; the
        // resolved PackThemeProvider must then load a background and the pressed-button bitmap
        // from the pack.
        new ThemeApplier().applyInBackground("ocean");
        waitFor(() -> "ocean".equals(store.getCurrentThemeId()));
        PackThemeProvider provider = (PackThemeProvider) store.resolveActiveTheme();
        assertEquals("ocean", provider.getThemeId());
        assertNotNull(provider.getBackground());
        assertNotNull(provider.getPatternTheme().btnPressedBitmap);
    }
}
