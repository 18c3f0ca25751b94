/*
 * Robolectric tests of the online-config helpers. Each test writes raw values into the agent's
 * preferences through online, then checks three things: that the typed getters read those values
 * or fall back to built-in defaults, that ad ids follow the device's bucket, and that the kept A/B
 * group picks the Umeng key and channel seen in the agent's log.
 */
package a.a.a.a.a.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * commit writes at once, so the getters that follow already see the value.
     */
    private void online(String key, String value) {
        app.getSharedPreferences(OnlineConfigAgent.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @Test
    public void configGettersReadOnlineValuesElseDefaults() {
        assertEquals(60, MyUmengConfigDataUtils.Config.getShowLockIntervalAfterFirstLaunchTime(app));
        assertFalse(MyUmengConfigDataUtils.Config.isNotifyAdOpened(app));

        // One JSON value holds a number, a boolean, a string where a number is read, and a nested
        // lockApp object; a key that is absent reads as the default.
        online("config", "{\"lock_after_launch\":30, \"io_ad_p\":true, \"lock_remove_ads_term\":\"soon\","
                + " \"lockApp\":{\"isOpen\":true, \"showRate\":\"x\"}}");
        assertEquals(30, MyUmengConfigDataUtils.Config.getShowLockIntervalAfterFirstLaunchTime(app));
        assertTrue(MyUmengConfigDataUtils.Config.isNotifyAdOpened(app));
        assertEquals("wrong type", 86400, MyUmengConfigDataUtils.Config.getShowLockerAdAfterUserDisableTime(app));
        assertFalse("absent", MyUmengConfigDataUtils.Config.isBatteryLockerOpened(app));
        assertTrue(MyUmengConfigDataUtils.Config.LockAppAd.isOpen(app));
        // showRate "x" is not a number, and 0.5 is what the getter is expected to give back for
        // it.
        assertEquals(0.5, MyUmengConfigDataUtils.Config.LockAppAd.showRate(app), 0);

        // Text that is not JSON makes getJsonParams return null, so the Config getters fall back,
        // here to 5400. A long that does not parse comes back as -1.
        online("config", "not json");
        assertNull(MyUmengOnlineUtils.getJsonParams(app, "config"));
        assertEquals(5400, MyUmengConfigDataUtils.Config.getPushAdInterval(app));
        online("count", "12x");
        assertEquals(-1L, (long) MyUmengOnlineUtils.getLongParams(app, "count"));
    }

    @Test
    public void adIdRolloutFollowsAndroidIdBucket() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ab"); // bucket 195
        // With bucket 195, pr1's percent 196 lets its online id through while p1's 195 does not,
        // so an online id is used only when the bucket is below its percent. b1 has no percent and
        // l2 is absent, and both keep their built-in ids.
        online("fbadid", "{\"pr1\":{\"percent\":196,\"adid\":\"online_pr1\"},"
                + " \"p1\":{\"percent\":195,\"adid\":\"online_p1\"}, \"b1\":{\"adid\":\"no_percent\"}}");
        assertEquals("online_pr1", MyOnlineFbidsUtils.pr1(app));
        assertEquals("YOUR_FB_PLACEMENT_ID_P1", MyOnlineFbidsUtils.p1(app));
        assertEquals("YOUR_FB_PLACEMENT_ID_B1", MyOnlineFbidsUtils.b1(app));
        assertEquals("YOUR_FB_PLACEMENT_ID_L2", MyOnlineFbidsUtils.l2(app));
    }

    @Test
    public void umengUsesTheKeptGroupAndReachesTheAgent() {
        // Two calls give the same group, so the group is kept once chosen.
        MyABTestUtils.UserGroup group = MyABTestUtils.getMyGroup(app);
        assertEquals(group, MyABTestUtils.getMyGroup(app));

        // Writing 1 to user_group picks group B, which shows in the key and channel that initUmeng
        // logs.
        app.getSharedPreferences("ab_test_sp", Context.MODE_PRIVATE).edit().putInt("user_group", 1).commit();
        MyUmengUtils.initUmeng(app);
        assertTrue(logged("start key=YOUR_UMENG_APP_KEY_B channel=AppLock3_M_B"));

        Map<String, String> values = new HashMap<>();
        values.put("theme", "classic");
        MyUmengUtils.onEvent(app, "open");
        MyUmengUtils.onEventValue(app, "apply", values, 3);
        assertTrue(logged("event open"));
        assertTrue(logged("event apply {theme=classic} value=3"));
    }

    /**
     * True when the shadow log holds a MobclickAgent line equal to text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }
}
