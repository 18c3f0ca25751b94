package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.common.TaskExecutors;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed theme packs, one folder each under files/themes/<id> holding the pack's
 * index.json, and their downloads.
 */
public class ThemePackManager {
    final ThemeDownloadListener listener;
    final ThemeMessageHandler handler = new ThemeMessageHandler();
    private final Map<String, ThemeDownloadTask> running = new HashMap<>();

    public ThemePackManager(ThemeDownloadListener listener) {
        this.listener = listener;
    }

    static File packsDir() {
        return new File(AppContext.getContext().getFilesDir(), "themes");
    }

    static File packDir(String themeId) {
        return new File(packsDir(), themeId);
    }

    public static boolean isDownloaded(String themeId) {
        return new File(packDir(themeId), "index.json").isFile();
    }

    /** The version in the installed pack's index.json, or -1 without a readable pack. */
    public static int getInstalledVersion(String themeId) {
        try {
            return readIndex(packDir(themeId)).getInt("version");
        } catch (Exception e) {
            return -1;
        }
    }

    static JSONObject readIndex(File dir) throws Exception {
        File index = new File(dir, "index.json");
        byte[] data = new byte[(int) index.length()];
        try (FileInputStream in = new FileInputStream(index)) {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
        }
        return new JSONObject(new String(data, "UTF-8"));
    }

    public static ThemePack getPack(String themeId) {
        return isDownloaded(themeId) ? new ThemePack(themeId, packDir(themeId)) : null;
    }

    /** Removes the installed packs whose theme is not in the list any more. */
    public static void syncInstalledPacks(List themeIds) {
        File[] packs = packsDir().listFiles();
        for (int i = 0; packs != null && i < packs.length; i++) {
            if (!themeIds.contains(packs[i].getName())) {
                deleteTree(packs[i]);
            }
        }
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }

    /** Starts a download unless one for the theme is running. */
    public synchronized void download(String themeId, String url) {
        if (running.containsKey(themeId)) {
            return;
        }
        ThemeDownloadTask task = new ThemeDownloadTask(this, themeId, url);
        running.put(themeId, task);
        TaskExecutors.get(2).execute(task);
    }

    synchronized void finished(ThemeDownloadTask task) {
        running.remove(task.themeId);
    }

    /** A client attached: it is told where each running download stands. */
    public synchronized void onMessengerAttached() {
        for (ThemeDownloadTask task : running.values()) {
            listener.onDownloadProgress(task.themeId, task.progress);
        }
    }
}
