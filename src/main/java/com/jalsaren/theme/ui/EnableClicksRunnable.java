package com.jalsaren.theme.ui;

class EnableClicksRunnable implements Runnable {
    final ThemeGridView gridView;

    EnableClicksRunnable(ThemeGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        // Item clicks are accepted only while clicksEnabled is true, so this lets clicks through
        // again.
        gridView.clicksEnabled = true;
    }
}
