package com.jalsaren.theme.sync;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

/**
 * How theme requests are retried: a 10 s timeout, one retry.
 */
public class ThemeExecutors {
    public static RetryPolicy getDefault() {
        return new DefaultRetryPolicy(10000, 1, 1f);
    }
}
