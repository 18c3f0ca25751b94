package com.jalsaren.theme.ui;

import com.jalsaren.applocklib.util.ImagePreloader;

/**
 * Preloads the rating dialog banner image from the theme image host.
 */
final class RatingBannerLoader implements Runnable {
    /** The rating banner; the system property applock.image.host points its host elsewhere. */
    static final String BANNER_URL = System.getProperty("applock.image.host", "http://img.theme-cdn.example")
            + "/res/drawable/al_theme_rating_dialog_banner_b41ecc90-a232-11e5-a837-0800200c9a66.png";

    @Override
    public void run() {
        ImagePreloader.preload(BANNER_URL);
    }
}
