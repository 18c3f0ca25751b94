/*
 * Singleton factory whose create builds the ThemeService that ThemeManager.getThemeStore returns.
 */
package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.util.Singleton;

final class ThemeServiceFactory extends Singleton {

    @Override
    protected Object create() {
        return createThemeService();
    }

    protected ThemeService createThemeService() {
        return new ThemeService();
    }

}
