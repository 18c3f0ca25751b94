// Stand-in for the ad loader: no ad network is reached; each load is only logged.
package com.jalsaren.applocklib.advertise;

import android.util.Log;

public class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        Log.i("AdLoader", "load");
    }

    public void loadExtra() {
        Log.i("AdLoader", "load extra");
    }
}
