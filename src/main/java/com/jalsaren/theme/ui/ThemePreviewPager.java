package com.jalsaren.theme.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The preview's pager; it keeps its scroll state and hands page changes to pageChangeListener.
 */
public class ThemePreviewPager extends ViewPager {
    ViewPager.OnPageChangeListener pageChangeListener;
    int scrollState;

    public ThemePreviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ThemePagerChangeListener(this));
    }
}
