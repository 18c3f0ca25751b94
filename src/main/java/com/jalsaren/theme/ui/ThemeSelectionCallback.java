package com.jalsaren.theme.ui;

/**
 * Theme tab page lifecycle callback.
 */
public interface ThemeSelectionCallback {
    void onAttach();
    void onDetach();
    void onSelect();
}
