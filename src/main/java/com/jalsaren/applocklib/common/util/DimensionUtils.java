/*
 * Screen size and dp-to-pixel conversion from the application context's display metrics;
 * AppContext must be initialised first.
 */
package com.jalsaren.applocklib.common.util;

import com.jalsaren.applocklib.base.AppContext;

public class DimensionUtils {
    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        // Rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }
}
