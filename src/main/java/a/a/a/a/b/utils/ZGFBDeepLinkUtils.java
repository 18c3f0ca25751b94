/*
 * Captures a deferred deep-link URL from the Facebook SDK and uploads its s, a and c query values
 * with the user's uuid once. fetch stores the URL, or a fixed fallback when no data comes back, in
 * the "retention_zg_sp" preferences and then calls updateUserInfo, which MyStatisticsUtils also
 * calls on every resume. updateUserInfo proceeds only after the uuid has been sent and a URL is
 * stored. It runs the request on a new thread guarded by the sending flag and records
 * "is_deep_link_send" after an "ok" reply, so later calls stop early.
 */
package a.a.a.a.b.utils;

import com.zennolix.sdk.lib.stats.logs.MyLogUtils;
import a.a.a.a.b.utils.app.ZGStatisticsConstants;
import a.a.a.a.b.utils.app.ZGStatisticsDataUtils;
import a.a.a.a.b.utils.app.ZGStatisticsHttpUtils;
import a.a.a.a.b.utils.app.ZGStatisticsUtils;
import com.zennolix.sdk.lib.stats.utils.applist.ZGStatisticsAppListUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZGFBDeepLinkUtils {
    // Set while an upload runs, so a resume in the meantime starts no second one.
    private static final AtomicBoolean sending = new AtomicBoolean(false);

    public static void fetch(final Context ctx) {
        // The SDK is initialised before the deferred fetch starts; the handler runs later,
        // possibly after this method has returned.
        FacebookSdk.sdkInitialize(ctx);
        AppLinkData.fetchDeferredAppLinkData(ctx, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                log("onDeferredAppLinkDataFetched", "fetch finished");
                if (appLinkData != null) {
                    Bundle bundle = appLinkData.getArgumentBundle();
                    String targetUrl = bundle.getString("com.facebook.platform.APPLINK_NATIVE_URL");
                    // A null target URL is stored as null, which SharedPreferences treats as
                    // removing the key. getDeepLinkUrl then returns "" and updateUserInfo stops.
                    setDeepLinkUrl(ctx, targetUrl);
                    updateUserInfo(ctx);
                } else {
                    log("onDeferredAppLinkDataFetched", "data is null");
                    ZGStatisticsUtils.onEvent(ctx, Constants.fb.deep_link_data_null);

                    // With no link data a fixed URL is stored, so updateUserInfo still sends. That
                    // URL's only query pair is test=111, so s, a and c all take their defaults.
                    String targetUrl = "cleaner://cleaner.com?test=111";
                    setDeepLinkUrl(ctx, targetUrl);
                    updateUserInfo(ctx);
                }
            }
        });
    }

    /**
     * Each guard returns quietly and may pass on a later call, for example once the uuid has been
     * sent; only a successful reply makes the first guard stop all further work.
     */
    public static void updateUserInfo(final Context ctx) {
        if (ZGStatisticsDataUtils.isEventShooted(ctx, "is_deep_link_send")) {
            log("updateUserInfo", "already updated");
            return;
        }

        if (!ZGStatisticsDataUtils.isUuidSent(ctx)) {
            log("updateUserInfo", "uuid is not sent");
            return;
        }

        String url = getDeepLinkUrl(ctx);
        if (TextUtils.isEmpty(url)) {
            log("updateUserInfo", "deep link url is null");
            return;
        }

        Map<String, String> params = URLRequest(url);
        if (params == null) {
            log("updateUserInfo", "params is null");
            return;
        }
        // Only one upload thread runs at a time; both normal exits of the thread clear the flag so
        // that a later call can retry.
        if (!sending.compareAndSet(false, true)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String sex = params.get("s");
                String age = params.get("a");
                String coutry = params.get("c");

                sex = (sex == null ? "9" : sex);
                age = (age == null ? "0_100" : age);
                coutry = (coutry == null ? "unkonwn" : coutry);

                int code = ZGStatisticsConstants.AppListCode.deep_link;
                String uuid = ZGStatisticsUtils.getUuid(ctx);
                String data = "&i=" + ZGStatisticsUtils.encodeParam(uuid)
                        + "&s=" + ZGStatisticsUtils.encodeParam(sex)
                        + "&a=" + ZGStatisticsUtils.encodeParam(age)
                        + "&c=" + ZGStatisticsUtils.encodeParam(coutry);

                String urlStr = ZGStatisticsAppListUtils.getUrl(ctx, code, data);

                // Without a network the URL is built but not requested, and clearing the flag lets
                // the next resume try again.
                if (!ZGStatisticsUtils.isNetworkUsable(ctx)) {
                    sending.set(false);
                    return;
                }

                String result = ZGStatisticsHttpUtils.httpGet(ctx, urlStr);
                // Only a reply starting with "ok" marks the upload as done; any other reply leaves
                // the event unset, so the next call repeats the upload.
                if (!TextUtils.isEmpty(result) && result.startsWith("ok")) {
                    ZGStatisticsDataUtils.shootOneEvent(ctx, "is_deep_link_send");

                    log("updateUserInfo", "s=" + sex + "&" + "a=" + age + "&c=" + coutry);
                } else {
                    log("updateUserInfo", "error=|" + result + "|");
                }
                sending.set(false);
            }
        }).start();
    }


    private static String getDeepLinkUrl(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("retention_zg_sp", Context.MODE_PRIVATE);
        String  url = sp.getString("deep_link_url", "");

        return url;
    }

    private static void setDeepLinkUrl(Context ctx, String url) {
        SharedPreferences sp = ctx.getSharedPreferences("retention_zg_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("deep_link_url", url);
        editor.apply();
    }

    /**
     * Returns the lowercased text between the first and second '?'. "A?B=1?x" gives "b=1", while
     * "a" and "a?" give null because split drops trailing empty strings.
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String strUrl = strURL.trim().toLowerCase();

        String[] arrSplit = strUrl.split("[?]");

        if (strUrl.length() > 1 && arrSplit.length > 1) {
            if (arrSplit[1] != null) {
                strAllParam = arrSplit[1];
            }
        }

        return strAllParam;
    }

    /**
     * Never returns null. "k=v" maps k to v, a bare "k" maps to "" and "==" is skipped. A value
     * containing '=' keeps only its first part, so "k=a=b" gives "a". For a repeated key, the last
     * one wins.
     */
    public static Map<String, String> URLRequest(String URL) {

        Map<String, String> mapRequest = new HashMap<String, String>();

        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }

        String[] arrSplit = strUrlParam.split("[&]");

        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");

            // A segment "=v" maps the empty key to v, and an empty segment produced by "&&" is
            // skipped.
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else if (arrSplitEqual.length > 0 && !arrSplitEqual[0].isEmpty()) {
                mapRequest.put(arrSplitEqual[0], "");
            }
        }
        return mapRequest;
    }

    private static final class Constants {
        private static final class fb {
            public static final String fetching_deep_link = "fb_fetching_deep_link";
            public static final String deep_link_data_null = "fb_deep_link_data_null";
        }
    }

    private static void log(String method, String message) {
        MyLogUtils.log("ZGFBDeepLinkUtils", method, message);
    }
}
