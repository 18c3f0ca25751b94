// Stand-in for the reporting SDK's set-up call: no report server is reached; the call is only logged.
package com.ijinshan.common.kinfoc;

import android.app.Application;
import android.util.Log;

public class af {
    public static void a(Application application) {
        Log.i("KInfoc", "setup " + application.getPackageName());
    }
}
