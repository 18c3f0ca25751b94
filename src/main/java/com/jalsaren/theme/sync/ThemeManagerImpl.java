/*
 * Default ThemeManager backed by a ThemeListManager for the parsed theme list, and by AppLockPrefs
 * for the current theme, the known theme IDs and the new-theme count. getThemes returns the list
 * after ThemeSyncer.filter, while findTheme, hasUpdate and applyTheme search the unfiltered list.
 * The IDs "::classic" and "::customized" are the built-in entries: they count as downloaded, never
 * report updates and cannot be applied through a download. Download events reach a client listener
 * through a Messenger handed to ServiceController.
 */
package com.jalsaren.theme.sync;

import android.os.Handler;
import android.os.Messenger;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.core.service.ServiceController;
import com.jalsaren.applocklib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

class ThemeManagerImpl extends ThemeManager {

    /**
     * Each instance has its own ThemeListManager, so parse state such as its dataVersion is kept
     * per instance.
     */
    private ThemeListManager themeListManager = new ThemeListManager();

    private Messenger clientMessenger = null;

    /**
     * Returns the new-theme count stored by parseThemeList.
     */
    @Override
    public int getNewThemeCount() {
        return AppLockPrefs.getInstance().getNewThemeCount();
    }

    @Override
    public void saveInstalledThemeIds() {
        // The count is zeroed and every listed ID is stored, so the next parseThemeList counts
        // only IDs absent from this set. Because getThemes is filtered, an ID removed by
        // ThemeSyncer.filter is not stored and still counts as new.
        AppLockPrefs.getInstance().setNewThemeCount(0);
        List installedThemes = getThemes();
        ArrayList installedThemeIds = new ArrayList();
        for (ThemeInfoBase themeInfo : (List<ThemeInfoBase>) installedThemes) {
            installedThemeIds.add(themeInfo.getId());
        }
        AppLockPrefs.getInstance().setKnownThemeIds(installedThemeIds);
    }

    @Override
    public void refreshThemes() {
        themeListManager.parseThemeList();
    }

    @Override
    public List getThemes() {
        return loadThemes();
    }

    @Override
    public boolean isDownloaded(String themeId) {
        if ("::classic".equals(themeId) || "::customized".equals(themeId)) {
            return true;
        }
        return ThemePackManager.isDownloaded(themeId);
    }

    @Override
    public boolean hasUpdate(String themeId) {
        if ("::classic".equals(themeId) || "::customized".equals(themeId)) {
            return false;
        }
        boolean hasUpdate = false;
        ThemeInfoBase themeInfo = findTheme(themeId);
        if (themeInfo == null) {
            if (DebugLogger.enabled)
                DebugLogger.log(TAG, "theme info not valid");
        } else {
            int packVersion = ThemePackManager.getInstalledVersion(themeId);
            // A value of -1 means no valid installed pack, which counts as no update. Example:
            // list version 5 against installed version 4 gives true, and 5 against 5 gives false.
            if (packVersion == (-1)) {
                if (DebugLogger.enabled)
                    DebugLogger.log(TAG, "theme pack not valid");
            } else if (themeInfo.getVersion() > packVersion) {
                hasUpdate = true;
            }
        }
        return hasUpdate;
    }

    @Override
    public boolean applyTheme(String themeId) {
        if ("::classic".equals(themeId) || "::customized".equals(themeId)) {
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            if (DebugLogger.enabled)
                DebugLogger.log(TAG, "network unavailable");
            return false;
        }
        ThemeInfoBase themeInfoBase = findTheme(themeId);
        if (themeInfoBase == null) {
            if (DebugLogger.enabled)
                DebugLogger.log(TAG, "theme id not exist");
            return false;
        }
        // Returns true once the download is requested; the outcome arrives later through the
        // listener set by setDownloadListener.
        ServiceController.requestDownload(themeId, themeInfoBase.getPackageName());
        return true;
    }

    @Override
    public void setDownloadListener(ThemeDownloadListener l) {
        // A null listener clears the messenger, and that null is still passed to
        // ServiceController.
        if (l == null) {
            clientMessenger = null;
        } else {
            // ThemeDownloadHandler runs on the main looper, so listener callbacks arrive on the
            // main thread whichever thread sends the messages.
            Handler handler = new ThemeDownloadHandler(l);
            clientMessenger = new Messenger(handler);
        }
        ServiceController.setClientMessenger(clientMessenger);
    }

    @Override
    public void setCurrentThemeId(String themeId) {
        AppLockPrefs.getInstance().setCurrentThemeId(themeId);
    }

    @Override
    public String getCurrentThemeId() {
        return AppLockPrefs.getInstance().getCurrentThemeId();
    }

    protected List loadThemes() {
        return ThemeSyncer.filter(themeListManager.getThemes());
    }

    /**
     * A linear scan of the unfiltered list that returns the first entry with a matching ID, or
     * null; a null themeId matches nothing.
     */
    protected ThemeInfoBase findTheme(String themeId) {
        ThemeInfoBase returnvalue = null;
        List<ThemeInfoBase> themes = themeListManager.getThemes();
        for (ThemeInfoBase themeInfo : themes) {
            if (themeInfo.getId().equals(themeId)) {
                returnvalue = themeInfo;
                break;
            }
        }
        return returnvalue;
    }

}
