/*
 * Page-change listener that turns a selected pager position into a theme id and asks the host to
 * show that theme.
 */
package com.jalsaren.theme.ui;

import android.support.v4.view.ViewPager;

import com.jalsaren.theme.sync.ThemeInfoBase;

import java.util.List;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener
{
	final ThemePreviewHostView host;
	final List themes;

	PreviewPageChangeListener(ThemePreviewHostView host, List themes)
	{
		this.host = host;
		this.themes = themes;
	}

	public void onPageScrollStateChanged(int state)
	{
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	public void onPageSelected(int position)
	{
		// The position indexes the list given at construction, so that list must follow the
		// pager's page order.
		String themeId = ((ThemeInfoBase) themes.get(position)).getId();
		host.showTheme(position, themeId);
	}
}
