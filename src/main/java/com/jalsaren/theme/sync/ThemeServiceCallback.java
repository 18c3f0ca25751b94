/*
 * Event callback registered by ThemeService's constructor; each event runs syncThemeList, which
 * fetches only once the stored list has expired.
 */
package com.jalsaren.theme.sync;

import com.taltezo.essential.event.EventCallback;

class ThemeServiceCallback implements EventCallback {

    final ThemeService service;

    ThemeServiceCallback(ThemeService service) {
        this.service = service;
    }

    @Override
    public void onEvent() {
        service.syncThemeList();
    }
}
