package com.jalsaren.applocklib.util;

import android.view.View;

public class ViewUtils {
    private static final float DESIGN_WIDTH_DP = 360f;

    /** Shrinks a view made for a 360 dp wide screen to fit a narrower one. */
    public static void scaleView(View view) {
        float widthDp = view.getResources().getDisplayMetrics().widthPixels / view.getResources().getDisplayMetrics().density;
        float scale = Math.min(1f, widthDp / DESIGN_WIDTH_DP);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
