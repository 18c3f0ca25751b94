// Stand-in for the Umeng online-config SDK: no config server is reached. The online parameters are the
// strings kept in the SharedPreferences file "umeng_online_config" (parameter name -> value), which a run fills.
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

public class OnlineConfigAgent {
    public static final String PREFS_NAME = "umeng_online_config";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context, String appKey, String channel) {
        Log.i("OnlineConfigAgent", "update key=" + appKey + " channel=" + channel);
    }

    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
