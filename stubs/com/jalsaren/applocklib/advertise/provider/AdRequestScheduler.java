// Stand-in for the ad request scheduler: no ad network is reached; the call is only logged.
package com.jalsaren.applocklib.advertise.provider;

import android.content.Context;
import android.util.Log;

public class AdRequestScheduler {
    public static void schedule(Context context) {
        Log.i("AdLoader", "schedule requests");
    }
}
