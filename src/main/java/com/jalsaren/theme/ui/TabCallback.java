package com.jalsaren.theme.ui;

/**
 * Callback interface for tab button actions.
 */
public interface TabCallback {
    void onBackClick();
    void onRefresh();
    void onAddClick();
    void onSettingsClick();
    void onTabChanged(int position);
}
