// Stand-in for the reporting SDK's client: no report server is reached; each call is only logged.
package com.ijinshan.common.kinfoc;

import android.util.Log;

public class KInfocClient {
    private static final KInfocClient INSTANCE = new KInfocClient();
    private long productId;

    public static KInfocClient a() {
        return INSTANCE;
    }

    public static void b() {
        Log.i("KInfoc", "prepare");
    }

    public void a(long id) {
        productId = id;
    }

    public void e() {
        Log.i("KInfoc", "started product " + productId);
    }

    public void report(String table, String data) {
        Log.i("KInfoc", table + " " + data);
    }
}
