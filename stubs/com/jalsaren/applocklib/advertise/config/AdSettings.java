// Stand-in for the ad settings: ads count as enabled while the SharedPreferences file "ad_settings" holds
// enabled=true, which a run can set; no ad network is asked.
package com.jalsaren.applocklib.advertise.config;

import android.content.Context;

public class AdSettings {
    private final Context context;

    public AdSettings(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE).getBoolean("enabled", false);
    }
}
