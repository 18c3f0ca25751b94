/*
 * Defines what a lock-screen theme supplies: layout, title, icon and header pieces, a
 * per-component lock style, pattern and keypad themes, animations, view decoration and settings.
 * release() frees whatever the provider has cached.
 */
package com.jalsaren.theme;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ThemeProvider {

    int getLayoutId();

    String getTitle();

    int getLockStyle(ComponentName target);

    View getHeaderView();

    int getIconRes();

    Drawable getBackground();

    Drawable getOverlay();

    PatternTheme getPatternTheme();

    KeypadTheme getKeypadTheme();

     AnimationConfig getAnimation(int phase);

    View decorateView(View target, int order);

    LockSettings getSettings();

    void release();
}
