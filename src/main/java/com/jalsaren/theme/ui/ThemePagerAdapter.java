/*
 * Pager adapter with a single page holding the theme grid. The first instantiateItem call inflates
 * the grid, hands it the tab's callbacks and attaches it. The grid is then cached, so later calls
 * return the same instance. Maps keyed by position let destroyItem remove the page view and let
 * getGridAt expose the grid as a selection callback.
 */
package com.jalsaren.theme.ui;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;

class ThemePagerAdapter extends PagerAdapter {
    final ThemeTabView tabView;
    /**
     * Both maps use the autoboxed Integer page position as key; only key 0 is ever stored.
     */
    private android.support.v4.util.ArrayMap gridMap = new android.support.v4.util.ArrayMap();
    private android.support.v4.util.ArrayMap viewMap = new android.support.v4.util.ArrayMap();
    private ThemeGridView gridView = null;

    ThemePagerAdapter(ThemeTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        switch (position) {
            case 0:
                if (gridView == null) {
                    inflateGrid(container);
                }

                return gridView;
        }

        // Any position other than 0 yields null; getCount returning 1 keeps the pager from asking
        // for one.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the container. The cached gridView field is kept, so a later
        // instantiateItem returns that instance instead of inflating again.
        container.removeView((View) viewMap.get(position));
    }

    public ThemeSelectionCallback getGridAt(int position) {
        // Returns null before the grid has been inflated, and for any position other than 0.
        return (ThemeSelectionCallback) gridMap.get(position);
    }

    private void inflateGrid(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(tabView.getContext());
        // With the container as root, the inflated layout is attached to it and the container
        // itself is returned, so the grid is then found within it by id.
        View view = inflater.inflate(LayoutIds.al_layout_applock_theme_grid, container);

        gridView = (ThemeGridView) view.findViewById(ResourceIds.theme_grid_root);
        gridView.setCallbacks(tabView.callbacks);
        gridView.onAttach();

        gridMap.put(0, gridView);
        viewMap.put(0, gridView);
    }
}
