/*
 * On page selection it tells the host, detaches the previous tab's grid, records the new index and
 * attaches the new grid.
 */
package com.jalsaren.theme.ui;

import android.support.v4.view.ViewPager;

class ThemeTabPageChangeListener implements ViewPager.OnPageChangeListener {
        final ThemeTabView host;

    ThemeTabPageChangeListener(ThemeTabView host) {
	this.host = host;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
	host.notifyTabSelected(position);
	// Looked up before currentTab is overwritten, so this is still the outgoing tab.
	ThemeSelectionCallback oldTab = host.pagerAdapter
		.getGridAt(host.currentTab);
	if (oldTab != null) {
	    oldTab.onDetach();
	}
	host.currentTab = position;
	ThemeSelectionCallback newTab = host.pagerAdapter
		.getGridAt(host.currentTab);
	if (newTab != null) {
	    newTab.onAttach();
	}
    }
}
