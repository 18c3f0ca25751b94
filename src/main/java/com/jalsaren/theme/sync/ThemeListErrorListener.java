/*
 * Volley error callback for the theme list fetch that only logs the error and any HTTP status, and
 * only when debug logging is on; nothing is stored, so the list expiry stays as it was.
 */
package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.common.DebugLogger;

final class ThemeListErrorListener implements com.android.volley.Response.ErrorListener {

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (DebugLogger.enabled) {
            DebugLogger.log(ThemeListManager.TAG, "failed to fetch theme list: " + error);
            if (error.networkResponse != null) {
                DebugLogger.log(ThemeListManager.TAG, "response: " + error.networkResponse.statusCode);
            }
        }
    }

}
