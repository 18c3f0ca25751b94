/*
 * Draws the classic lock screen with the saved custom photo as its background, decoding the file
 * again on every getBackground call.
 */
package com.jalsaren.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalsaren.applocklib.base.AppLockPrefs;

/**
 * The classic lock screen over the user's own photo.
 */
public class CustomizedThemeProvider extends AppLockThemeProvider {
    private final Context context;

    public CustomizedThemeProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Drawable getBackground() {
        // decodeFile gives null when the stored path is missing or is not an image, so the
        // background is then null.
        Bitmap photo = BitmapFactory.decodeFile(AppLockPrefs.getInstance().getCustomImagePath());
        return photo == null ? null : new BitmapDrawable(context.getResources(), photo);
    }
}
