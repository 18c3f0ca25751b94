/*
 * Relays ViewPager page events to the pager's own pageChangeListener when one is set. It records
 * each scroll state on the pager before forwarding it, so the listener sees the updated
 * scrollState.
 */
package com.jalsaren.theme.ui;

import android.support.v4.view.ViewPager;

class ThemePagerChangeListener implements ViewPager.OnPageChangeListener
{
	final ThemePreviewPager pager;

	ThemePagerChangeListener(ThemePreviewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if (pager.pageChangeListener != null)
			pager.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position)
	{
		if (pager.pageChangeListener != null)
			pager.pageChangeListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		pager.scrollState = state;
		if (pager.pageChangeListener != null)
			pager.pageChangeListener.onPageScrollStateChanged(state);
	}
}
