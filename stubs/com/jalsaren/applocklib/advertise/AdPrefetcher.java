// Stand-in for the ad prefetcher: no ad network is reached; the call is only logged.
package com.jalsaren.applocklib.advertise;

import android.util.Log;

public class AdPrefetcher {
    public static void prefetch() {
        Log.i("AdLoader", "prefetch");
    }
}
