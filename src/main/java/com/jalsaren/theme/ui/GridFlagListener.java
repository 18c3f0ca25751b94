/*
 * Stores each reported boolean in the grid view's serverReachable field, replacing the previous
 * value.
 */
package com.jalsaren.theme.ui;

class GridFlagListener implements BooleanCallback {
    final ThemeGridView gridView;

    GridFlagListener(ThemeGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onValueChanged(boolean flag) {
        gridView.serverReachable = flag;
    }
}
