/*
 * Chooses the Umeng app key and channel from this user's A/B group and forwards analytics calls to
 * MobclickAgent, logging each event to Logcat. The group's value() indexes both arrays, which hold
 * three entries each, so it must lie between 0 and 2. Group 1, for example, yields the second key
 * together with channel "AppLock3_M_B".
 */
package a.a.a.a.a.umeng;

import a.a.a.a.b.utils.MyStatisticsUtils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class MyUmengUtils {
    private static final String TAG = "MyUmengUtils";

    private static String[] umengIds = {
            "YOUR_UMENG_APP_KEY_A",
            "YOUR_UMENG_APP_KEY_B",
            "YOUR_UMENG_APP_KEY_C",
    };

    private static final String[] umengChannels = {
            "AppLock3_M_A",
            "AppLock3_M_B",
            "AppLock3_M_C"
    };

    public static String getUmengId(Context ctx) {
        MyABTestUtils.UserGroup group = MyABTestUtils.getMyGroup(ctx);
        return umengIds[group.value()];
    }

    public static String getUmengChannel(Context ctx) {
        MyABTestUtils.UserGroup group = MyABTestUtils.getMyGroup(ctx);
        return umengChannels[group.value()];
    }

    /**
     * Starts MobclickAgent with the same group-based key and channel that MyUmengOnlineUtils.init
     * passes to the online config agent.
     */
    public static void initUmeng(Context ctx) {
        String umengId = getUmengId(ctx);
        String umengChannel = getUmengChannel(ctx);
        Log.d(TAG, "initUmeng: umengId=" + umengId + "\t" + "umengChannel=" + umengChannel + "\tgroup=" + MyABTestUtils.getMyGroupString(ctx));

        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(ctx, umengId, umengChannel));
    }

    /**
     * Lifecycle calls go through MyStatisticsUtils, which also drives Facebook app events and the
     * deep-link upload.
     */
    public static void onResume(Context ctx) {
        MyStatisticsUtils.onResume(ctx);
    }

    public static void onPause(Context ctx) {
        MyStatisticsUtils.onPause(ctx);
    }

    public static void onEvent(Context ctx, String eventID) {
        MobclickAgent.onEvent(ctx, eventID);
        Log.i(TAG, "onEvent: " + eventID);
    }

    /**
     * map must not be null: the event is sent first, and then map.toString() builds the log line.
     */
    public static void onEvent(Context ctx, String eventId, Map map) {
        MobclickAgent.onEvent(ctx, eventId, map);
        Log.i(TAG, "onEvent: " + eventId + "\t" + map.toString());
    }

    public static void onEventValue(Context ctx, String eventId, Map<String, String> m, int du) {
        MobclickAgent.onEventValue(ctx, eventId, m, du);
        Log.i(TAG, "onEventValue: " + eventId + "\t" + du + "\t" + m.toString());
    }
}
