// Stand-in for the cloud-config SDK's entry class: no config server is reached. The cloud config is a version
// number kept in the SharedPreferences file "cloud_config" (key "version"), which a run can raise; g() takes a
// version newer than the one last taken and runs the callback registered with a.b.a.
package com.ijinshan.cloudconfig.c;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

public class a_2 {
    private static final String TAG = "CloudConfig";
    private static Application application;
    private static boolean started;

    public static synchronized void a(Application app) {
        application = app;
    }

    public static void a(String appKey, String channel, boolean x, boolean y) {
        Log.i(TAG, "key=" + appKey + " channel=" + channel);
    }

    public static synchronized void f() {
        started = application != null;
    }

    public static void g() {
        synchronized (a_2.class) {
            if (!started) {
                return;
            }
            SharedPreferences sp = application.getSharedPreferences("cloud_config", 0);
            int version = sp.getInt("version", 0);
            if (version <= sp.getInt("taken_version", 0)) {
                return;
            }
            sp.edit().putInt("taken_version", version).apply();
            Log.i(TAG, "took version " + version);
        }
        com.ijinshan.cloudconfig.a.b.c();
    }
}
