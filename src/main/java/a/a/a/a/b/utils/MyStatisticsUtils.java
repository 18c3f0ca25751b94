/*
 * Fans activity lifecycle calls out to Facebook app events and MobclickAgent; resume also notifies
 * ZGStatisticsUtils and retries the one-time deep-link upload.
 */
package a.a.a.a.b.utils;

import a.a.a.a.b.utils.app.ZGStatisticsUtils;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

public class MyStatisticsUtils {

    public static void onPause(Context ctx) {
        AppEventsLogger.deactivateApp(ctx);
        MobclickAgent.onPause(ctx);

    }

    public static void onResume(Context ctx) {
        AppEventsLogger.activateApp(ctx);
        MobclickAgent.onResume(ctx);
        ZGStatisticsUtils.onResume(ctx);
        ZGFBDeepLinkUtils.updateUserInfo(ctx);
    }
}
