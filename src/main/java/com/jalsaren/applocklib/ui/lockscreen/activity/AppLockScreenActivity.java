/*
 * Builds a lock screen over the locked app: it picks a theme, places a password view inside the
 * layout's container and shows the locked app's icon. The view reports back to this activity, and
 * onPasswordConfirmed is the path to unlocking; it clears the controller's locked state and then
 * finishes. The icon is shown straight away and can be replaced later through onIconLoaded.
 * onDestroy releases the loader and the theme that onCreate made. Subclasses choose which package
 * is covered by overriding getLockedPackage.
 */
package com.jalsaren.applocklib.ui.lockscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.core.lock.data.AppInfo;
import com.jalsaren.applocklib.ui.PasswordInputListener;
import com.jalsaren.applocklib.ui.activity.IconLoadCallback;
import com.jalsaren.applocklib.ui.activity.IconLoader;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenController;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenView;
import com.jalsaren.theme.ResourceThemeProvider;
import com.jalsaren.theme.ThemeProvider;
import com.jalsaren.theme.sync.ThemeManager;

/**
 * Covers a locked app (extras "pkg" and "classname") until its password is entered; back leaves
 * to the home screen.
 */
public class AppLockScreenActivity extends Activity implements PasswordInputListener, IconLoadCallback {
    protected ThemeProvider theme;
    protected LockScreenView lockScreenView;
    private ImageView iconView;
    private IconLoader iconLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ads on, the lock screen takes the theme that carries the ad skin.
        theme = AppContext.getInstance().getAdSettings().isEnabled()
                ? new ResourceThemeProvider(this) : ThemeManager.getThemeStore().resolveActiveTheme();
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        // The pattern flag and the expected password both come from the same prefs, so the entry
        // style and the stored password stay in step.
        lockScreenView = new LockScreenView(this, theme, prefs.isPatternPassword());
        lockScreenView.setExpectedPassword(prefs.getPassword());
        lockScreenView.setPasswordInputListener(this);
        // The layout must be set before the container and icon lookups, or findViewById returns
        // null.
        setContentView(R.layout.applock_activity_lock_screen);
        ((ViewGroup) findViewById(R.id.lock_container)).addView(lockScreenView);

        iconView = (ImageView) findViewById(R.id.lock_app_icon);
        // This hook reads the "pkg" extra here and is null when the extra is absent.
        String packageName = getLockedPackage();
        iconLoader = new IconLoader(this);
        // loadIcon gives a drawable to show at once, and this activity is passed as the callback
        // so onIconLoaded can swap in another.
        iconView.setImageDrawable(iconLoader.loadIcon(new AppInfo(packageName), packageName, this));
    }

    protected String getLockedPackage() {
        return getIntent().getStringExtra("pkg");
    }

    @Override
    public void onIconLoaded(AppInfo appInfo, Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    @Override
    public void onPasswordChanged(String password) {
    }

    @Override
    public void onPasswordConfirmed() {
        LockScreenController.getInstance(this).setLocked(false);
        finish();
    }

    @Override
    public void onRecoverRequested() {
    }

    @Override
    public void onCancelRequested() {
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen rather than to the locked app underneath, and finish then
        // drops the lock screen.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    protected void onDestroy() {
        iconLoader.shutdown();
        theme.release();
        super.onDestroy();
    }
}
