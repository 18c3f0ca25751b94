package com.jalsaren.theme.ui;

import android.support.v5.view.aq;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;

/**
 * Pager adapter for a single page holding the theme grid, which is inflated on first request and
 * reused afterwards.
 */
class ThemePagerAdapter extends aq {
    final ThemeTabView tabView;
    private android.support.v5.c.a_2 gridMap = new android.support.v5.c.a_2();
    private android.support.v5.c.a_2 viewMap = new android.support.v5.c.a_2();
    private ThemeGridView gridView = null;

    ThemePagerAdapter(ThemeTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public int b() {
        // Always 1, so position 0 is the only position that yields a view below.
        return 1;
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    @Override
    public Object a(final ViewGroup container, int position) {
        switch (position) {
            case 0:
                // Inflate only once; later calls return the same grid view.
                if (gridView == null) {
                    inflateGrid(container);
                }

                return gridView;
        }

        return null;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) viewMap.get(position));
    }

    public ThemeSelectionCallback getGridAt(int position) {
        return (ThemeSelectionCallback) gridMap.get(position);
    }

    private void inflateGrid(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(tabView.getContext());
        // With a non-null root, inflate attaches the layout to the container and returns the
        // container.
        View view = inflater.inflate(LayoutIds.al_layout_applock_theme_grid, container);

        gridView = (ThemeGridView) view.findViewById(ResourceIds.theme_grid_root);
        gridView.setCallbacks(tabView.callbacks);
        gridView.onAttach();

        // The grid is stored under key 0 in both maps; getGridAt(0) casts it to
        // ThemeSelectionCallback.
        gridMap.put(0, gridView);
        viewMap.put(0, gridView);
    }
}
