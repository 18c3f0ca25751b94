package com.jalsaren.theme.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsaren.applocklib.R;
import com.jalsaren.theme.sync.ThemeManager;

/**
 * The theme tab: a header with back and add-photo buttons over a pager of theme grids.
 */
public class ThemeTabView extends LinearLayout {
    TabCallback callbacks;
    int currentTab;
    ThemePagerAdapter pagerAdapter;
    private byte launchSource;

    public ThemeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.theme_tab_back).setOnClickListener(new ThemeTabClickListener(this));
        findViewById(R.id.theme_tab_add).setOnClickListener(new ThemeTabSecondClickListener(this));
        ViewPager pager = (ViewPager) findViewById(R.id.theme_tab_pager);
        pagerAdapter = new ThemePagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ThemeTabPageChangeListener(this));
    }

    public void setCallbacks(TabCallback callbacks) {
        this.callbacks = callbacks;
    }

    public void setLaunchSource(byte launchSource) {
        this.launchSource = launchSource;
    }

    /** The add-photo button belongs to the grid tab. */
    void notifyTabSelected(int position) {
        findViewById(R.id.theme_tab_add).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /** The screen shows: the current grid reloads and the visit is timed. */
    public void onAttach() {
        ThemeManager.getThemeStore(); // syncs the theme list once it expired
        ThemeUsageStats.getInstance().start();
        ThemeSelectionCallback tab = pagerAdapter.getGridAt(currentTab);
        if (tab != null) {
            tab.onAttach();
        }
    }

    /** The screen is left: the grid saves what was seen and the visit is reported. */
    public void onSelect() {
        ThemeSelectionCallback tab = pagerAdapter.getGridAt(currentTab);
        if (tab != null) {
            tab.onSelect();
        }
        ThemeUsageStats stats = ThemeUsageStats.getInstance();
        stats.checkThemeChanged(ThemeManager.getInstance().getCurrentThemeId());
        stats.scheduleReport();
    }

    public void onDetach() {
        ThemeSelectionCallback tab = pagerAdapter.getGridAt(currentTab);
        if (tab != null) {
            tab.onDetach();
        }
    }
}
