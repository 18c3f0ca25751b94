/*
 * Checks that starting the application registers it as the shared context and runs each startup
 * step, proving every step by a log line under its tag through logged. The last check reads the
 * deep-link URL kept in the statistics preferences file.
 */
package com.jalsaren.applocklib.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a.a.a.a.a.umeng.MyUmengUtils;
import a.a.a.a.b.utils.app.ZGStatisticsConstants;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLockApplicationTest {

    @Test
    public void onCreateSetsUpContextAnalyticsReportingAndDeepLink() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppLockApplication);
        assertSame(app, AppContext.getContext());
        // The expected key and channel come from the same helper the application uses, so these
        // checks follow whatever values it returns rather than fixed strings.
        assertTrue(logged("MobclickAgent", "start key=" + MyUmengUtils.getUmengId(app)));
        assertTrue(logged("OnlineConfigAgent", "channel=" + MyUmengUtils.getUmengChannel(app)));
        assertTrue(logged("CloudConfig", "ui=true service=true"));
        assertTrue(logged("KInfoc", "prepare"));
        assertTrue("reporting is on", logged("KInfoc", "started product 14"));
        // no deferred link: the fixed fallback URL is kept for the upload
        assertTrue(app.getSharedPreferences(ZGStatisticsConstants.SharedPreferences.fileName, Context.MODE_PRIVATE)
                .getString(ZGStatisticsConstants.SharedPreferences.keys.deepLinkUrl, "").startsWith("cleaner://"));
    }

    /**
     * Returns true when any captured log message for the tag contains the text, so extra words
     * around it still match.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
