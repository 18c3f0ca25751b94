package com.jalsaren.theme.sync;

import android.text.format.DateUtils;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.android.volley.Response;

import org.json.JSONObject;

final class ThemeListSuccessListener implements Response.Listener {
    final Runnable callback;

    ThemeListSuccessListener(Runnable r) {
        this.callback = r;
    }

    @Override
    public void onResponse(Object obj) {
        handleThemeList((JSONObject) obj);
    }

    public void handleThemeList(JSONObject data) {
        AppLockPrefs.getInstance().setThemeListData(data.toString());
        // The next refresh is allowed one day after a successful fetch. A failed
        // fetch leaves the expiry unchanged, so the next sync tries again.
        AppLockPrefs.getInstance().setThemeListExpiry(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
        if (callback != null)
            callback.run();
    }

}
