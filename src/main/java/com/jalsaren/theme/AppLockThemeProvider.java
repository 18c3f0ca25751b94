/*
 * Supplies the built-in lock-screen theme. The pattern theme, keypad theme and settings are each
 * built from library resources on first request and cached in fields. release() frees the pattern
 * bitmaps, detaches the keypad drawables and drops both themes; it leaves the settings cached. The
 * next getter call after release() builds a fresh theme. The lock style is read per target
 * component from stored preferences. Layout, title, icon, header, background, overlay, animation
 * and view decoration are not provided and return 0 or null.
 */
package com.jalsaren.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.common.util.DimensionUtils;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.lockscreen.style.LockStyleMapper;

public class AppLockThemeProvider implements ThemeProvider {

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

    public AppLockThemeProvider(Context context) {
        this.context = context;
    }

    private Context context;
    private PatternTheme patternTheme;
    private KeypadTheme keypadTheme;
    private LockSettings settings;

    @Override
    public int getLockStyle(ComponentName target) {
        // A null target gets style 0, the same result as a component with no stored style.
        if (target == null) {
            return 0;
        }
        // Preferences are keyed by the ComponentName.toString() form, so stored keys must be
        // written in that same form.
        int result = AppLockPrefs.getInstance().getAppLockStyle(target.toString());
        // Zero is passed through unmapped as "no style". Any other stored value is translated by
        // LockStyleMapper before being returned.
        if(result != 0) {
            result = LockStyleMapper.mapStyle(result);
        }
        return result;
    }

    @Override
    public PatternTheme getPatternTheme() {
        // Built once and cached. Every caller shares the same decoded bitmaps until release()
        // recycles them.
        if (patternTheme == null) {
            patternTheme = new PatternTheme();
            Resources res = context.getResources();
            patternTheme.normalColor = res.getColor(R.color.applock_lockpattern_applock_pattern_path_light);
            patternTheme.errorColor = res.getColor(R.color.applock_lockpattern_pattern_path_red_light);

            // Only three button bitmaps and three circle bitmaps are decoded. The frame2, left and
            // right bitmaps and the frames array stay null. No ad config is attached here, so
            // PatternTheme.getBitmap returns null for those types.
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
            patternTheme.circlePressedBitmap = BitmapFactory.decodeResource(
                    res,
                    R.drawable.applock_lockpattern_applock_indicator_code_lock_point_area_green_holo);
            patternTheme.circleIncorrectBitmap = BitmapFactory.decodeResource(
                    res,
                    R.drawable.applock_lockpattern_applock_indicator_code_lock_point_area_red_holo);
        }
        return patternTheme;
    }

    @Override
    public KeypadTheme getKeypadTheme() {
        if (keypadTheme == null) {
            keypadTheme = new KeypadTheme();
            keypadTheme.color = Color.WHITE;
            // This provider has no resource for the base mask: the plain mask is the oval built
            // below, and buttons is left null.
            keypadTheme.maskOkDrawable = context.getResources().getDrawable(R.drawable.applock_keypad_mask_ok);
            keypadTheme.maskErrorDrawable = context.getResources().getDrawable(R.drawable.applock_keypad_mask_error);
            keypadTheme.buttons = null;
            GradientDrawable mask = new GradientDrawable();
            mask.setShape(GradientDrawable.OVAL);
            // Integer.MAX_VALUE read as an ARGB color is 0x7FFFFFFF: white at alpha 127 of 255,
            // roughly half transparent.
            mask.setColor(Integer.MAX_VALUE);
            // The oval is 10 dp across in both directions, converted to pixels for the current
            // screen density.
            mask.setSize(DimensionUtils.dpToPx(10.0F), DimensionUtils.dpToPx(10.0F));
            keypadTheme.maskDrawable = mask;
        }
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
            // Pattern locking is turned on for this provider. All other LockSettings fields keep
            // their class defaults.
            settings.lockPatternEnabled = true;
        }
        return settings;
    }

    @Override
    public void release() {
        // The bitmaps are recycled before the reference is dropped. A view still holding the old
        // PatternTheme must not draw from it afterwards.
        if (patternTheme != null) {
            patternTheme.recycle();
            patternTheme = null;
        }
        if (keypadTheme != null) {
            // The keypad drawables only lose their callbacks and the attached ad config is
            // released. The drawables themselves are otherwise left as they are.
            keypadTheme.releaseDrawables();
            keypadTheme = null;

        }
    }
}
