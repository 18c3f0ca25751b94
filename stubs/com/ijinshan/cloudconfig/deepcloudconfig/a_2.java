// Stand-in for the cloud-config SDK's deep config loader: there is no deep config to load; the call is only logged.
package com.ijinshan.cloudconfig.deepcloudconfig;

import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void b() {
        Log.i("CloudConfig", "deep config loaded");
    }
}
