package com.jalsaren.applocklib.base;

import android.content.Context;

/**
 * The application's shared objects, set up once when the application is created.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
