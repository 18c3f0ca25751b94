/*
 * Sets up the process on start: the shared context first, then image loading, analytics, the
 * report manager and deep-link fetching, and last the lock service when there are locked apps.
 */
package com.jalsaren.applocklib.base;

import a.a.a.a.a.umeng.MyUmengOnlineUtils;
import a.a.a.a.a.umeng.MyUmengUtils;
import a.a.a.a.b.utils.ZGFBDeepLinkUtils;

import android.app.Application;
import android.content.Intent;

import com.ijinshan.common.kinfoc.KInfocClient;
import com.jalsaren.applocklib.core.service.AppLockService;
import com.jalsaren.applocklib.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taltezo.essential.EssentialManager;
import com.taltezo.essential.api.IEssentialManager;
import com.taltezo.essential.api.ReportConfig;

public class AppLockApplication extends Application {
    private static final int ESSENTIAL_LOG_ID = 14;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that anything below that reads AppContext.getContext gets the application
        // context instead of null.
        AppContext.init(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        MyUmengUtils.initUmeng(this);
        MyUmengOnlineUtils.init(this);

        // The lock service runs in this process, so it is both the UI and the service process.
        IEssentialManager essential = EssentialManager.getInstance(this);
        essential.initProcess(MyUmengUtils.getUmengId(this), MyUmengUtils.getUmengChannel(this),
                ESSENTIAL_LOG_ID, true, true);
        essential.setReportConfig(new ReportConfig(true));
        // The receiver KInfocClient.a() is evaluated here, once, and its report method is bound as
        // the reporter.
        essential.setReporter(KInfocClient.a()::report);
        essential.startReport();

        ZGFBDeepLinkUtils.fetch(this);

        // Without locked apps the service is not started here.
        if (Logger.hasLockedApps()) {
            startService(new Intent(this, AppLockService.class));
        }
    }
}
