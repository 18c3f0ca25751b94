/*
 * Forwards any click to the host tab view's onAddPhoto callback.
 */
package com.jalsaren.theme.ui;

import android.view.View;

class ThemeTabSecondClickListener implements View.OnClickListener {
        final ThemeTabView host;

    ThemeTabSecondClickListener(ThemeTabView host) {
	this.host = host;
    }

    @Override
    public void onClick(View v) {
	host.callbacks.onAddPhoto();
    }
}
