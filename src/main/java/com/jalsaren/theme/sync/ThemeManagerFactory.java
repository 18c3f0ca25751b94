/*
 * Singleton factory whose create builds the ThemeManagerImpl that ThemeManager.getInstance casts
 * and returns.
 */
package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.util.Singleton;

final class ThemeManagerFactory extends Singleton {

    @Override
    protected Object create() {
        return createThemeManager();
    }

    protected ThemeManager createThemeManager() {
        return new ThemeManagerImpl();
    }

}
