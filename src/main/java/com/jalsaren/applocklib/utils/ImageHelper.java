package com.jalsaren.applocklib.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loading on recycled grid cells.
 */
public class ImageHelper {
    /** A cell bound to another image drops the old one first. */
    public static void prepareImageView(ImageView view, String url) {
        if (!url.equals(view.getTag())) {
            ImageLoader.getInstance().cancelDisplayTask(view);
            view.setImageDrawable(null);
            view.setTag(url);
        }
    }

    /** A recycled cell stops its load and shows the loading image again. */
    public static void clearImageView(View item, DisplayImageOptions options, int imageViewId) {
        ImageView view = item.findViewById(imageViewId);
        if (view != null) {
            ImageLoader.getInstance().cancelDisplayTask(view);
            view.setImageDrawable(options.getImageOnLoading(view.getResources()));
            view.setTag(null);
        }
    }

    public static void fadeIn(ImageView view) {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        view.startAnimation(fade);
    }
}
