/*
 * A single callback, run when its owner is closed.
 */
package com.jalsaren.applocklib.ui;

public interface CloseListener {
    void onClose();
}
