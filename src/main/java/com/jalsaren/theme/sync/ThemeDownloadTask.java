/*
 * Runs on an executor from ThemePackManager.download. It streams the pack to a zip in the cache
 * folder, extracts it into a ".new" folder, deletes the installed pack folder and renames the new
 * one into its place. The zip is deleted however the run ends.
 */
package com.jalsaren.theme.sync;

import android.os.Message;

import com.jalsaren.applocklib.base.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one theme pack, unpacks it and puts it in place of the installed one. Progress,
 * completion and failure reach the manager's listener on the main thread through
 * ThemeMessageHandler.
 */
public class ThemeDownloadTask implements Runnable {
    static final int FAILURE_DOWNLOAD = 2;

    final ThemePackManager manager;
    final String themeId;
    final String url;
    /**
     * Volatile because the download thread writes it while onMessengerAttached may read it from
     * another thread.
     */
    volatile int progress;
    private ThemeError error;

    ThemeDownloadTask(ThemePackManager manager, String themeId, String url) {
        this.manager = manager;
        this.themeId = themeId;
        this.url = url;
    }

    private void post(int what) {
        Message.obtain(manager.handler, what, this).sendToTarget();
    }

    @Override
    public void run() {
        // Kept out of the packs folder, which a list sync clears of every name that is not a theme id.
        File cache = AppContext.getContext().getCacheDir();
        File zip = new File(cache, themeId + ".zip");
        File unpacked = new File(cache, themeId + ".new");
        try {
            // The packs folder must exist before the unpacked folder can be renamed into it.
            ThemePackManager.packsDir().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is posted only when the length is known: 4096 of 8192 bytes gives
                    // 50, while a length of -1 (unknown) posts none.
                    if (length > 0) {
                        progress = (int) (done * 100 / length);
                        post(1);
                    }
                }
            }
            // Clears what an earlier extraction left behind, so the new pack holds only this zip's
            // files.
            ThemePackManager.deleteTree(unpacked);
            try (InputStream in = new FileInputStream(zip)) {
                new ThemeZipExtractor(in).extractTo(unpacked);
            }
            File pack = ThemePackManager.packDir(themeId);
            ThemePackManager.deleteTree(pack);
            if (!unpacked.renameTo(pack)) {
                throw new java.io.IOException("cannot install " + pack);
            }
            // Removed from running before the message is posted, so a download of the same theme
            // can start again once the listener hears of it.
            manager.finished(this);
            post(2);
        } catch (Exception e) {
            // A failure keeps no half-extracted folder, and the exception's text goes into the
            // ThemeError that onFailed passes on.
            ThemePackManager.deleteTree(unpacked);
            error = new ThemeError();
            error.themeId = themeId;
            error.errorMessage = e.toString();
            manager.finished(this);
            post(3);
        } finally {
            zip.delete();
        }
    }

    void onProgress() {
        manager.listener.onDownloadProgress(themeId, progress);
    }

    void onComplete() {
        manager.listener.onDownloadComplete(themeId);
    }

    void onFailed() {
        manager.listener.onDownloadFailed(themeId, FAILURE_DOWNLOAD, error);
    }
}
