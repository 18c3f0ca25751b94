/*
 * Callback that receives a single boolean each time the watched value changes.
 */
package com.jalsaren.theme.ui;

public interface BooleanCallback {
    void onValueChanged(boolean flag);
}
