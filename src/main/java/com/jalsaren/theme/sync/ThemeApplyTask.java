/*
 * Runnable that hands its stored theme to the ThemeApplier's apply method on whichever thread runs
 * it.
 */
package com.jalsaren.theme.sync;

class ThemeApplyTask implements Runnable {

    final ThemeApplier manager;

    final ThemeItem theme;

    ThemeApplyTask(ThemeApplier manager, ThemeItem theme) {
        this.manager = manager;
        this.theme = theme;
    }

    @Override
    public void run() {
        manager.apply(theme);
    }

}
