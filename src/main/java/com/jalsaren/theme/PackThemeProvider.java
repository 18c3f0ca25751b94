/*
 * Themes the lock screen from a downloaded pack's resource bundle, starting from the classic
 * pattern and keypad themes and overriding only what the bundle supplies. Both themes are built
 * lazily on first request and cached until release clears them, so the next request decodes the
 * pack's images again.
 */
package com.jalsaren.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalsaren.theme.sync.ThemeResourceBundle;

/**
 * A downloaded theme: background, keypad key and pattern buttons and colours from its pack; what
 * the pack leaves out stays classic.
 */
public class PackThemeProvider extends AppLockThemeProvider {
    private final Context context;
    private final ThemeResourceBundle bundle;
    private PatternTheme patternTheme;
    private KeypadTheme keypadTheme;

    public PackThemeProvider(Context context, ThemeResourceBundle bundle) {
        super(context);
        this.context = context;
        this.bundle = bundle;
    }

    public String getThemeId() {
        return bundle.themeId;
    }

    /**
     * Wrapping with the context's resources scales the bitmap for the screen density; a key absent
     * from the index or an unreadable file gives null.
     */
    private Drawable drawable(String key) {
        Bitmap bitmap = bundle.getBitmap(key);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    @Override
    public Drawable getBackground() {
        return drawable("background");
    }

    @Override
    public PatternTheme getPatternTheme() {
        if (patternTheme == null) {
            patternTheme = super.getPatternTheme();
            // Colours that are missing or unparsable in the pack keep the classic values.
            patternTheme.normalColor = bundle.getColor("path_color", patternTheme.normalColor);
            patternTheme.errorColor = bundle.getColor("error_color", patternTheme.errorColor);
            // Each button image replaces its classic one only when present: a pack with just
            // btn_pressed changes only the pressed bitmap.
            for (String key : new String[] {"btn_default", "btn_pressed", "btn_incorrect"}) {
                Bitmap bitmap = bundle.getBitmap(key);
                if (bitmap != null && key.equals("btn_default")) {
                    patternTheme.btnDefaultBitmap = bitmap;
                } else if (bitmap != null && key.equals("btn_pressed")) {
                    patternTheme.btnPressedBitmap = bitmap;
                } else if (bitmap != null) {
                    patternTheme.btnIncorrectBitmap = bitmap;
                }
            }
        }
        return patternTheme;
    }

    @Override
    public KeypadTheme getKeypadTheme() {
        if (keypadTheme == null) {
            keypadTheme = super.getKeypadTheme();
            // Unlike the pattern colours, a missing text colour falls back to white rather than to
            // the classic value.
            keypadTheme.color = bundle.getColor("text_color", Color.WHITE);
            Drawable key = drawable("key");
            keypadTheme.buttons = key == null ? null : new Drawable[] {key};
        }
        return keypadTheme;
    }

    @Override
    public void release() {
        super.release();
        patternTheme = null;
        keypadTheme = null;
    }
}
