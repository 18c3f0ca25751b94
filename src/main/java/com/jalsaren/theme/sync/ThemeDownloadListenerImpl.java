/*
 * Service-side download listener that turns ThemePackManager events into user feedback and client
 * messages. Each event goes to service.messenger as a Message with what 1, 2 or 3 and the theme ID
 * under "id", plus "progress" for progress updates, which is the layout ThemeDownloadHandler
 * decodes. Completion and failure also file a ThemeReport whose code depends on whether the ID is
 * in service.pendingIds, and they remove the ID from that set. Completion shows a toast only for
 * an upgrade; failure always does. Every send happens under ThemeManager.storeHolder, the same
 * lock setMessenger uses.
 */
package com.jalsaren.theme.sync;

import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.report.ThemeReport;

class ThemeDownloadListenerImpl implements ThemeDownloadListener {

    final ThemeService service;

    ThemeDownloadListenerImpl(ThemeService service) {
        this.service = service;
    }

    @Override
    public void onDownloadProgress(String themeId, int progress) {
        // Progress goes only to the client; when no messenger is attached, the update is logged
        // and dropped.
        synchronized (ThemeManager.storeHolder) {
            if (service.messenger != null) {
                Message progressMsg = Message.obtain();
                progressMsg.what = 1;
                progressMsg.getData().putString("id", themeId);
                progressMsg.getData().putInt("progress", progress);
                try {
                    // Messenger.send throws RemoteException when the receiving Handler's process
                    // is gone; the event is then logged and lost, not retried.
                    service.messenger.send(progressMsg);
                } catch (RemoteException e) {
                    if (DebugLogger.enabled)
                        DebugLogger.log(ThemeManager.TAG, "remote exception: " + e);
                }
            } else {
                if (DebugLogger.enabled)
                    DebugLogger.log(ThemeManager.TAG, "messenger is null");
            }
        }

    }

    @Override
    public void onDownloadComplete(String themeId) {
        // A pending ID marks an upgrade, which gets the upgrade toast and report 5; a fresh
        // download gets report 2 and no toast.
        if (service.pendingIds.contains(themeId)) {
            Toast.makeText(AppContext.getContext(), StringIds.applock_theme_free_download_toast_upgraded, Toast.LENGTH_LONG).show();
            service.pendingIds.remove(themeId);
            new ThemeReport((byte) 5).report();
        } else {
            new ThemeReport((byte) 2).report();
        }
        synchronized (ThemeManager.storeHolder) {
            if (service.messenger != null) {
                Message successMsg = Message.obtain();
                successMsg.what = 2;
                successMsg.getData().putString("id", themeId);
                try {
                    service.messenger.send(successMsg);
                } catch (RemoteException e) {
                    if (DebugLogger.enabled)
                        DebugLogger.log(ThemeManager.TAG, "remote exception: " + e);
                }
            } else {
                if (DebugLogger.enabled)
                    DebugLogger.log(ThemeManager.TAG, "messenger is null");
            }
        }
    }

    @Override
    public void onDownloadFailed(String themeId, int failureCode, ThemeError error) {
        // The failure toast appears for every failure, upgrade or not. error must be non-null,
        // because its errorMessage is read.
        Toast.makeText(AppContext.getContext(), StringIds.applock_theme_free_download_toast_failed, Toast.LENGTH_LONG).show();
        // Upgrades file report 6 and fresh downloads report 3, both with the error message.
        if (service.pendingIds.contains(themeId)) {
            service.pendingIds.remove(themeId);
            new ThemeReport((byte) 6,
                    error.errorMessage).report();
        } else {
            new ThemeReport((byte) 3,
                    error.errorMessage).report();
        }
        synchronized (ThemeManager.storeHolder) {
            if (service.messenger != null) {
                // Only the ID is sent, so the status code and error details stay on the service
                // side.
                Message failMsg = Message.obtain();
                failMsg.what = 3;
                failMsg.getData().putString("id", themeId);
                try {
                    service.messenger.send(failMsg);
                } catch (RemoteException e) {
                    if (DebugLogger.enabled)
                        DebugLogger.log(ThemeManager.TAG, "remote exception: " + e);
                }
            } else {
                if (DebugLogger.enabled)
                    DebugLogger.log(ThemeManager.TAG, "messenger is null");
            }
        }


    }

}
