package com.jalsaren.theme.ui;

import com.jalsaren.applocklib.util.ImagePreloader;

/**
 * Preloads the rating dialog banner image from the theme image host.
 */
final class RatingBannerLoader implements Runnable {
    @Override
    public void run() {
        String host = "http://img.theme-cdn.example/";

        ImagePreloader.preload(host
                + "res/drawable/al_theme_rating_dialog_banner_b41ecc90-a232-11e5-a837-0800200c9a66.png");
    }
}
