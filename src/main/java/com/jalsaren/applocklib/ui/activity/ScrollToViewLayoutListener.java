/*
 * One-shot global-layout listener that, after layout, scrolls the setting activity's scroll view
 * to the given view's top. It then removes itself from the scroll view's tree observer, so it runs
 * only once.
 */
package com.jalsaren.applocklib.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class ScrollToViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final View view;

    final AppLockSettingActivity activity;

    ScrollToViewLayoutListener(AppLockSettingActivity appLockSettingActivity, View view) {
        this.activity = appLockSettingActivity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Waiting for layout matters because getTop is still 0 before the view has been laid out.
        if (this.activity.scrollView != null) {
            this.activity.scrollView.scrollTo(0, this.view.getTop());
        }
        // The removal method was renamed; older releases need the old name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.activity.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.activity.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
