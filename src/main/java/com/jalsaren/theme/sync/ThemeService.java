/*
 * Theme store that adds downloading and active-theme resolution to ThemeManagerImpl. Downloads go
 * through a ThemePackManager whose events reach ThemeDownloadListenerImpl, which files reports,
 * shows failure and upgrade toasts, and forwards each event to the client messenger set through
 * setMessenger. pendingIds marks themes re-downloaded over an installed pack, so their completion
 * and failure are reported as upgrades. resolveActiveTheme keeps one ThemeProvider for the current
 * theme ID and releases it before switching. Construction registers an event callback and starts a
 * theme list sync.
 */
package com.jalsaren.theme.sync;

import android.os.Messenger;
import android.text.TextUtils;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.report.ThemeReport;
import com.jalsaren.theme.AppLockThemeProvider;
import com.jalsaren.theme.CustomizedThemeProvider;
import com.jalsaren.theme.PackThemeProvider;
import com.jalsaren.theme.ThemeProvider;
import com.taltezo.essential.event.EventDispatcher;

import java.util.HashSet;

public class ThemeService extends ThemeManagerImpl {

    private ThemeProvider activeTheme = null;

    /**
     * Must stay above downloader: field initializers run in textual order, and downloader is built
     * with this listener.
     */
    private ThemeDownloadListener listener = new ThemeDownloadListenerImpl(this);

    private ThemePackManager downloader = new ThemePackManager(listener);

    /**
     * Null means no client is attached; it is replaced under storeHolder, the lock the listener's
     * sends also hold.
     */
    Messenger messenger = null;

    /**
     * IDs of themes re-downloaded while an installed pack exists; an ID is removed when its
     * download completes or fails.
     */
    HashSet pendingIds = new HashSet();

    ThemeService() {
        super();
        EventDispatcher.register(new ThemeServiceCallback(this));
        // The fetch happens only if the stored list has expired.
        syncThemeList();
    }

    public void syncThemes() {
        ThemeSyncer.sync(this);
    }

    public void downloadTheme(String themeId, String url) {
        if (!TextUtils.isEmpty(themeId) && !TextUtils.isEmpty(url)) {
            // An installed pack makes this download an upgrade, so the ID goes into pendingIds and
            // report 4 is filed instead of 1.
            if (ThemePackManager.isDownloaded(themeId)) {
                pendingIds.add(themeId);
                new ThemeReport((byte) 4).report();
            } else {
                new ThemeReport((byte) 1).report();
            }
            downloader.download(themeId, url);
        } else {
            if (DebugLogger.enabled)
                DebugLogger.log(ThemeManager.TAG, "id or url is empty");
            ThemeError theErr = new ThemeError();
            theErr.errorMessage = "id or url is empty";
            // The failure is reported with status 1 through the same listener, so the failure
            // toast and a failure report still appear.
            listener.onDownloadFailed(themeId, 1, theErr);
        }
    }

    public ThemeProvider resolveActiveTheme() {
        // The current ID must be non-null, because equals is called on it.
        String activeThemeId = getCurrentThemeId();
        if (activeThemeId.equals("::classic")) {
            if (activeTheme == null || !(activeTheme instanceof AppLockThemeProvider)) {
                if (activeTheme != null) {
                    activeTheme.release();
                }
                activeTheme = new AppLockThemeProvider(AppContext.getContext());
            }
        } else if(activeThemeId.equals("::customized")) {
            if (activeTheme == null || !(activeTheme instanceof CustomizedThemeProvider)) {
                if (activeTheme != null) {
                    activeTheme.release();
                }
                activeTheme = new CustomizedThemeProvider(AppContext.getContext());
            }
        } else {
            // A pack provider is kept only while it serves the same ID; a provider of any other
            // type is released before the pack provider is built.
            if (activeTheme != null && activeTheme instanceof PackThemeProvider) {
                if (!activeThemeId.equals(((PackThemeProvider) activeTheme).getThemeId())) {
                    activeTheme.release();
                    activeTheme = createThemeFor(activeThemeId);
                }
            } else {
                if (activeTheme != null) {
                    activeTheme.release();
                }
                activeTheme = createThemeFor(activeThemeId);
            }
        }
        return activeTheme;
    }

    public void setMessenger(Messenger messenger) {
        // This is the same lock the listener's sends hold, so a send never runs while the
        // messenger is being swapped.
        synchronized (ThemeManager.storeHolder) {
            this.messenger = messenger;
            if (this.messenger != null) {
                downloader.onMessengerAttached();
            }
        }
    }

    final void syncThemeList() {
        if (!ThemeListManager.isListExpired()) {
            if (DebugLogger.enabled)
                DebugLogger.log(ThemeManager.TAG, "sync skipped");
            return;
        }
        // ThemeSyncTask runs only after a successful fetch has stored the list.
        ThemeListManager.refreshThemeList(new ThemeSyncTask(this));
    }

    private ThemeProvider createThemeFor(String themeId) {
        ThemePack thePack = ThemePackManager.getPack(themeId);
        ThemeProvider provider;
        if (thePack == null) {
            if (DebugLogger.enabled)
                DebugLogger.log(ThemeManager.TAG, "theme pack not available: " + themeId);
            // A missing pack or unloadable resources resets the current ID to "::classic". The
            // next resolveActiveTheme then takes the classic branch and keeps the
            // AppLockThemeProvider returned here instead of retrying the pack.
            setCurrentThemeId("::classic");
            provider = new AppLockThemeProvider(AppContext.getContext());
        } else {
            ThemeResourceBundle resBundle = thePack.loadResources();
            if (resBundle == null) {
                if (DebugLogger.enabled)
                    DebugLogger.log(ThemeManager.TAG, "unable to load resources from theme pack: " + themeId);
                setCurrentThemeId("::classic");
                provider = new AppLockThemeProvider(AppContext.getContext());
            } else {
                provider = new PackThemeProvider(AppContext.getContext(), resBundle);
            }
        }
        return provider;
    }


}
