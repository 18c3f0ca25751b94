package com.jalsaren.theme.ui;

/**
 * Click action callback.
 */
public interface ThemeClickCallback {
    void onActionClick();
}
