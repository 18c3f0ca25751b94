/*
 * Forwards any click to the host tab view's onBack callback.
 */
package com.jalsaren.theme.ui;

import android.view.View;

class ThemeTabClickListener implements View.OnClickListener {
        final ThemeTabView host;

    ThemeTabClickListener(ThemeTabView host) {
	this.host = host;
    }

    @Override
    public void onClick(View view) {
	host.callbacks.onBack();
    }
}
