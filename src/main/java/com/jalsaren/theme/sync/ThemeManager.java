/*
 * Abstract theme-management API plus two shared holders: managerHolder, whose factory builds a
 * ThemeManagerImpl, and storeHolder, whose factory builds a ThemeService. getThemeStore asks the
 * store to sync the theme list on every call. storeHolder also serves as the lock that
 * ThemeService and ThemeDownloadListenerImpl hold while replacing or using the service's
 * messenger.
 */
package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.util.NetworkUtil;
import com.jalsaren.applocklib.util.Singleton;

import java.util.List;

public abstract class ThemeManager {

    static final String TAG = ThemeManager.class.getSimpleName();

    public synchronized boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(AppContext.getContext());
    }

    private static final Singleton managerHolder = new ThemeManagerFactory();

    public static synchronized ThemeManager getInstance() {
        return (ThemeManager) managerHolder.get();
    }

    public static synchronized ThemeService getThemeStore() {
        ((ThemeService) storeHolder.get()).syncThemeList();
        return (ThemeService) storeHolder.get();
    }

    static final Singleton storeHolder = new ThemeServiceFactory();

    public ThemeManager() {
    }

    public abstract void setDownloadListener(ThemeDownloadListener listener);

    public abstract void setCurrentThemeId(String themeId);

    public abstract boolean applyTheme(String themeId);

    public abstract String getCurrentThemeId();

    public abstract boolean hasUpdate(String id);

    public abstract List getThemes();

    public abstract boolean isDownloaded(String id);

    public abstract void refreshThemes();

    public abstract void saveInstalledThemeIds();

    public abstract int getNewThemeCount();

}
