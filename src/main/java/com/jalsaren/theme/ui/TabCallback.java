package com.jalsaren.theme.ui;

/**
 * Callback interface for tab button actions.
 */
public interface TabCallback {
    void onBack();
    void onRate();
    void onAddPhoto();
    void onPreview(int position);
    void onNoop();
}
