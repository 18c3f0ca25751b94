// Stand-in for the cloud-config SDK's process setup: there is nothing to set up; the calls are only logged.
package com.ijinshan.cloudconfig.deepcloudconfig;

import android.util.Log;

public class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public void a(boolean uiProcess, boolean serviceProcess) {
        Log.i("CloudConfig", "ui=" + uiProcess + " service=" + serviceProcess);
    }

    public void b() {
        Log.i("CloudConfig", "service setup");
    }
}
