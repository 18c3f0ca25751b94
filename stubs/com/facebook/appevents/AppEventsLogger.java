// Stand-in for the Facebook app-events logger: no Facebook service is reached; each call is only logged.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activate");
    }

    public static void deactivateApp(Context context) {
        Log.i("AppEventsLogger", "deactivate");
    }
}
