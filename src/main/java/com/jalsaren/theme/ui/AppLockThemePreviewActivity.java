/*
 * Shows a secured preview of app-lock themes, with the focused theme and launch source taken from
 * intent extras and handed to a ThemePreviewHostView from the layout. The static createIntent
 * builders write the same three extra keys that applyIntent reads, both in onCreate and again in
 * onNewIntent when the running instance is reused. Pause, resume and destroy are forwarded to the
 * host view. On resume the screen may finish instead, when the shared AppLockPrefs close-preview
 * flag is set and the launch did not ask to stay in the preview.
 */
package com.jalsaren.theme.ui;

import a.a.a.a.b.utils.MyStatisticsUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.activity.SecuredActivity;

/**
 * 앱잠금 테마 미리보기 액티비티
 * - 주요목적 :  테마 미리보기 화면 구성 클래스
 * - Security : 보안화면 처리
 */
public class AppLockThemePreviewActivity extends SecuredActivity {
    private ThemePreviewHostView previewHostView;
    private ThemeActionCallback callbacks;
    /**
     * Defaults to false, so a launch without the stay extra lets the close-preview flag end this
     * screen on resume.
     */
    private boolean stayInPreview = false;

    public AppLockThemePreviewActivity() {
        // Built in the constructor, so the listener already exists when onCreate hands it to the
        // host view.
        callbacks = new PreviewActionListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.applock_theme_preview_layout);
        this.previewHostView = (ThemePreviewHostView) this.findViewById(ResourceIds.root_layout);
        // Must run after findViewById because it writes into previewHostView; a null intent leaves
        // the view at its defaults.
        applyIntent(getIntent());
        this.previewHostView.setCallbacks(callbacks);
    }

    private void applyIntent(Intent intent) {
        if (intent != null) {
            // Missing extras fall back to launch source 0 and theme index 0.
            previewHostView.setLaunchSource(intent.getByteExtra("extra_launch_from", (byte) 0));
            previewHostView.setFocusTheme(intent.getIntExtra("extra_theme", 0));
            stayInPreview = intent.getBooleanExtra("extra_stay_in_preview", false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }

    public void onResume() {
        MyStatisticsUtils.onResume(this);
        super.onResume();
        // The flag is reset before finishing, so it is consumed by one resume; with stayInPreview
        // true the flag is left as it is and the host view resumes normally.
        if (!stayInPreview && AppLockPrefs.getInstance().shouldClosePreview()) {
            AppLockPrefs.getInstance().setClosePreview(false);
            finish();
        } else {
            previewHostView.onHostResume(this);
        }
    }

    @Override
    protected boolean isSecureScreen() {
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        this.callbacks = null;
        this.previewHostView.onHostDestroy(this);
    }

    protected void onPause() {
        MyStatisticsUtils.onPause(this);
        super.onPause();
        this.previewHostView.onHostPause(this);
    }

    public static Intent createIntent(Context context, int themeIndex, byte launchSource) {
        // Passes false for returnToPreview, so a preview opened this way can be closed by the
        // prefs flag.
        return createIntent(context, themeIndex, launchSource, false);
    }

    public static Intent createIntent(Context context, int themeIndex, byte launchSource, boolean returnToPreview) {
        Intent intent = new Intent(context, AppLockThemePreviewActivity.class);
        intent.putExtra("extra_theme", themeIndex);
        intent.putExtra("extra_launch_from", launchSource);
        intent.putExtra("extra_stay_in_preview", returnToPreview);
        return intent;
    }
}
