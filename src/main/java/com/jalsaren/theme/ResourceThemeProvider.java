/*
 * Builds a lock-screen theme from library resources. The pattern theme, keypad theme and settings
 * are created on first call and cached; release() frees the two themes so they are rebuilt on the
 * next request. When building and returning these themes, the provider's adConfig field is
 * attached to them, and for the pattern theme it also decides which pressed-circle image is
 * decoded. The lock style is 0 for every target. Layout, title, icon, header, background, overlay,
 * animation and view decoration return 0 or null.
 */
package com.jalsaren.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.advertise.config.AdConfig;

public class ResourceThemeProvider implements ThemeProvider {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public Drawable getOverlay() {
        return null;
    }

    private Context context;
    private PatternTheme patternTheme;
    private KeypadTheme keypadTheme;
    private LockSettings settings;
    private AdConfig adConfig;

    public ResourceThemeProvider(Context context) {
        this.context = context;
    }

    @Override
    public int getLockStyle(ComponentName target) {
        // Always style 0, for any target including null.
        return 0;
    }

    @Override
    public PatternTheme getPatternTheme() {

        if (patternTheme == null) {
            patternTheme = new PatternTheme();
            Resources res = context.getResources();
            patternTheme.normalColor = res.getColor(R.color.applock_lockpattern_applock_pattern_path_light);
            patternTheme.errorColor = res.getColor(R.color.applock_lockpattern_pattern_path_red_light);

            patternTheme.btnDefaultBitmap = BitmapFactory.decodeResource(
                    res,
                    R.drawable.applock_lockpattern_applock_btn_code_lock_default_holo_light);
            patternTheme.btnPressedBitmap = BitmapFactory.decodeResource(
                    res,
                    R.drawable.applock_lockpattern_applock_btn_code_lock_touched_holo_light);
            patternTheme.btnIncorrectBitmap  = BitmapFactory.decodeResource(
                    res,
                    R.drawable.applock_lockpattern_applock_btn_code_lock_red_holo_light);
            patternTheme.circleDefaultBitmap = BitmapFactory.decodeResource(
                    res,
                    R.drawable.applock_lockpattern_applock_indicator_code_lock_backgorund_holo);
            // With an ad config carrying a pattern skin, the pressed circle uses the same
            // background image as the default circle instead of the green point-area image. This
            // is decided only once, when the theme is first built.
            if(adConfig != null && adConfig.patternSkin != null) {
                patternTheme.circlePressedBitmap = BitmapFactory.decodeResource(
                        res,
                        R.drawable.applock_lockpattern_applock_indicator_code_lock_backgorund_holo);
            }else {
                patternTheme.circlePressedBitmap = BitmapFactory.decodeResource(
                        res,
                        R.drawable.applock_lockpattern_applock_indicator_code_lock_point_area_green_holo);
            }
            patternTheme.circleIncorrectBitmap = BitmapFactory.decodeResource(
                    res,
                    R.drawable.applock_lockpattern_applock_indicator_code_lock_point_area_red_holo);
        }

        // Reattached on every call, but only when non-null, so a config attached earlier stays on
        // the cached theme.
        if(adConfig != null) patternTheme.setAdConfig(adConfig);
        return patternTheme;
    }

    @Override
    public KeypadTheme getKeypadTheme() {
        if (keypadTheme == null) {
            keypadTheme = new KeypadTheme();
            // A one-element array holding the single keypad button drawable. Unlike the app-lock
            // provider, maskDrawable here comes from a resource.
            keypadTheme.buttons = new Drawable[1];
            keypadTheme.buttons[0] = context.getResources().getDrawable(R.drawable.applock_lockscreen_keypad_button);
            keypadTheme.color = Color.WHITE;
            keypadTheme.maskDrawable = context.getResources().getDrawable(R.drawable.applock_keypad_mask);
            keypadTheme.maskOkDrawable = context.getResources().getDrawable(R.drawable.applock_keypad_mask_ok);
            keypadTheme.maskErrorDrawable = context.getResources().getDrawable(R.drawable.applock_keypad_mask_error);
        }

        // Unlike the pattern theme, the keypad gets the field even when it is null, so its config
        // always mirrors this provider's field.
        if(keypadTheme != null) keypadTheme.setAdConfig(adConfig);
        return keypadTheme;
    }

    @Override
    public AnimationConfig getAnimation(int order) {
        return null;
    }

    @Override
    public View decorateView(View view, int order) {
        return null;
    }

    @Override
    public LockSettings getSettings() {
        if (settings == null) {
            settings = new LockSettings();
            // Pattern locking is off for this provider, the opposite of AppLockThemeProvider.
            settings.lockPatternEnabled = false;
        }
        return settings;
    }

    @Override
    public void release() {
        if (patternTheme != null) {
            // Recycling also releases each theme's attached ad config. The cached instances are
            // then dropped so the next getter builds them again.
            patternTheme.recycle();
            patternTheme = null;
        }
        if (keypadTheme != null) {
            keypadTheme.releaseDrawables();
            keypadTheme = null;
        }
    }
}
