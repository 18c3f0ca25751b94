/*
 * Robolectric tests that drive the statistics helpers against a local StatsServer and check the
 * requests it receives, by code. setUp clears the cached isNewVersion, waits for the app's startup
 * requests and remembers how many came, so only counts each test's own requests. waitFor polls for
 * the background sends; a fixed sleep before an emptiness or count check gives an unwanted request
 * time to show up.
 */
package a.a.a.a.b.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.a.b.utils.app.ZGStatisticsDataUtils;
import a.a.a.a.b.utils.app.ZGStatisticsDeviceUtils;
import a.a.a.a.b.utils.app.ZGStatisticsUtils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import server.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private static StatsServer server;
    private Application app;
    private int seen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StatsServer(URI.create(System.getProperty("applock.stats.url")).getPort());
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field isNewVersion = ZGStatisticsUtils.class.getDeclaredField("isNewVersion");
        isNewVersion.setAccessible(true);
        // Set to null so that a value left by an earlier test does not carry over.
        isNewVersion.set(null, null);
        Thread.sleep(200); // lets the requests of the application's start go out
        // Requests up to here belong to startup or to earlier tests, and only skips them.
        seen = server.requests().size();
    }

    @Test
    public void firstResumeSendsUuidAndDayResumeOnce() throws Exception {
        MyStatisticsUtils.onResume(app);
        // Waits until the uuid is marked sent and a resume day is stored.
        waitFor(() -> ZGStatisticsDataUtils.isUuidSent(app) && !ZGStatisticsDataUtils.getLastResumeDay(app).isEmpty());
        String uuid = ZGStatisticsUtils.getUuid(app);
        // Request 1001 carries the uuid in i, the model in a, the SDK level in c, the screen size
        // text in e and "u" in f.
        StatsServer.Request init = only(1001).get(0);
        assertEquals(uuid, init.params.get("i"));
        assertEquals(Build.MODEL, init.params.get("a"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), init.params.get("c"));
        assertEquals(ZGStatisticsDeviceUtils.getScreenSizeDesc(app), init.params.get("e"));
        assertEquals("u", init.params.get("f"));
        assertEquals(uuid, only(1002).get(0).params.get("i"));
        // The resume day is stored as today's date in yyyy-MM-dd form, English locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()),
                ZGStatisticsDataUtils.getLastResumeDay(app));

        // A second resume on the same day sends no second 1002, and with the version unchanged it
        // sends no 1006.
        MyStatisticsUtils.onResume(app);
        Thread.sleep(300);
        assertEquals(1, only(1002).size());
        assertTrue("same version: no update request", only(1006).isEmpty());
    }

    @Test
    public void newVersionIsSentOnce() throws Exception {
        // The uuid is marked sent and 0.9 is saved as the version. A resume then reports the app's
        // 1.0 in cv and saves it, so the next resume sends nothing.
        ZGStatisticsDataUtils.uuidIsSent(app);
        ZGStatisticsDataUtils.saveVersion(app, "0.9");
        ZGStatisticsUtils.onResume(app);
        waitFor(() -> ZGStatisticsDataUtils.getCurrentSavedVersion(app).equals("1.0"));
        assertEquals("1.0", only(1006).get(0).params.get("cv"));
        ZGStatisticsUtils.onResume(app);
        Thread.sleep(300);
        assertEquals(1, only(1006).size());
    }

    @Test
    public void offlineRequestsAreSavedAndResent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app saves its requests instead of sending them; 1001, 1002
        // and 1004 must all be among the saved ones.
        shadowOf(cm).setActiveNetworkInfo(null);
        ZGStatisticsUtils.onResume(app);
        ZGStatisticsUtils.onEvent(app, "offline_event");
        waitFor(() -> codes(ZGStatisticsDataUtils.getAllSavedRequests(app)).containsAll(List.of(1001, 1002, 1004)));
        assertTrue(only(1001).isEmpty());

        // Back online, a resume resends the saved requests as code 1099, with the original code in
        // c and its parameters in p. A saved 1001 therefore gives "1001&v=1.0", and the saved list
        // ends up empty.
        shadowOf(cm).setActiveNetworkInfo(online);
        ZGStatisticsUtils.onResume(app);
        waitFor(() -> ZGStatisticsDataUtils.getAllSavedRequests(app).isEmpty() && only(1099).size() >= 3);
        List<String> resent = new ArrayList<>();
        for (StatsServer.Request request : only(1099)) {
            resent.add(request.params.get("c") + request.params.get("p"));
        }
        assertTrue(resent.toString(), resent.contains("1001&v=1.0"));
        assertTrue(resent.toString(), resent.contains("1004&ver=1.0&ename=offline_event"));
    }

    @Test
    public void eventIsSent() throws Exception {
        ZGStatisticsUtils.onEvent(app, "unlock_clicked");
        waitFor(() -> only(1004).stream().anyMatch(r -> "unlock_clicked".equals(r.params.get("e"))));
    }

    @Test
    public void deepLinkValuesGoUpOnceAfterUuid() throws Exception {
        // The deferred link is set only around fetch; finally clears it even when fetch throws, so
        // it does not reach later tests.
        System.setProperty("facebook.deferred_link", "app://open?s=1&a=18_24");
        try {
            ZGFBDeepLinkUtils.fetch(app);
        } finally {
            System.clearProperty("facebook.deferred_link");
        }
        Thread.sleep(300);
        assertTrue("waits for the uuid", only(1003).isEmpty());

        // Once the uuid is marked sent, the next resume sends 1003 to applist.php and marks
        // is_deep_link_send. The request carries s and a from the link's query and c as "unkonwn".
        ZGStatisticsDataUtils.uuidIsSent(app);
        MyStatisticsUtils.onResume(app);
        waitFor(() -> ZGStatisticsDataUtils.isEventShooted(app, "is_deep_link_send"));
        StatsServer.Request link = only(1003).get(0);
        assertEquals("applist.php", link.page);
        assertEquals("1", link.params.get("s"));
        assertEquals("18_24", link.params.get("a"));
        assertEquals("unkonwn", link.params.get("c"));

        // updateUserInfo after the mark sends no second 1003.
        ZGFBDeepLinkUtils.updateUserInfo(app);
        Thread.sleep(300);
        assertEquals(1, only(1003).size());
    }

    /**
     * URLRequest gives an empty map for a URL without "?" and an empty value for a bare key. For
     * k=a=b it gives only the text up to the second "=".
     */
    @Test
    public void urlQueryParsing() {
        assertTrue(ZGFBDeepLinkUtils.URLRequest("cleaner://cleaner.com").isEmpty());
        assertEquals("", ZGFBDeepLinkUtils.URLRequest("x://y?k").get("k"));
        assertEquals("a", ZGFBDeepLinkUtils.URLRequest("x://y?k=a=b").get("k"));
        assertEquals("last of a repeated key, lower-cased", "c", ZGFBDeepLinkUtils.URLRequest("X://Y?K=a&k=C").get("k"));
        assertEquals("a segment of only '=' is skipped", "1", ZGFBDeepLinkUtils.URLRequest("x://y?==&s=1").get("s"));
    }

    /**
     * Collects the requests with the given code that arrived after seen, in arrival order.
     */
    private List<StatsServer.Request> only(int code) {
        List<StatsServer.Request> all = server.requests();
        List<StatsServer.Request> found = new ArrayList<>();
        for (StatsServer.Request request : all.subList(seen, all.size())) {
            if (request.code == code) {
                found.add(request);
            }
        }
        return found;
    }

    private static List<Integer> codes(List<a.a.a.a.b.utils.app.ZGStatisticsRequestBean> beans) {
        List<Integer> codes = new ArrayList<>();
        for (a.a.a.a.b.utils.app.ZGStatisticsRequestBean bean : beans) {
            codes.add(bean.getCode());
        }
        return codes;
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all, then fails with "timed out"
     * if the condition is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
