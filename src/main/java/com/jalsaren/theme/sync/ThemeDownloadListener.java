/*
 * Callbacks for the progress, completion and failure of a theme download, keyed by theme ID.
 */
package com.jalsaren.theme.sync;

public interface ThemeDownloadListener {

    void onDownloadProgress(String themeId, int progress);

    void onDownloadComplete(String themeId);

    void onDownloadFailed(String themeId, int status, ThemeError error);

}
