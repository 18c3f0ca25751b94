/*
 * Declares two no-argument callbacks, onAction and onDone, for implementers.
 */
package com.jalsaren.theme.ui;

/**
 * 액션 콜백.
 */
public interface ThemeActionCallback {
    void onAction();

    void onDone();
}
