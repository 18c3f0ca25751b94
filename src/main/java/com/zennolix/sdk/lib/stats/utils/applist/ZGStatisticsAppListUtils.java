package com.zennolix.sdk.lib.stats.utils.applist;

import a.a.a.a.b.utils.app.ZGStatisticsConstants;

import android.content.Context;

public class ZGStatisticsAppListUtils {

    /**
     * Address of an app-list request (ZGStatisticsConstants.AppListCode) on the statistics server.
     */
    public static String getUrl(Context context, int code, String params) {
        return ZGStatisticsConstants.baseUrl + "/statistics/applist.php?code=" + code + params;
    }
}
