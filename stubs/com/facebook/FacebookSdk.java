// Stand-in for the Facebook SDK: no Facebook service is reached; initialising is only logged.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized");
    }
}
