/*
 * Hosts the secured theme tab: a ThemeTabView from the layout is wired to a TabActionListener, and
 * entry extras are read on create and on each new intent. A share launch with a theme id shows a
 * "not arrived" dialog. A theme-app launch looks up the theme's position among non-custom themes
 * and starts AppLockThemePreviewActivity there. Either route sets launchedWithTheme, which
 * onResume turns into one skipNextLock call before clearing it. Pause notifies the tab view and
 * can finish the activity when the launch asked for it.
 */
package com.jalsaren.theme.ui;

import a.a.a.a.b.utils.MyStatisticsUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.common.PopupDialog;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.activity.SecuredActivity;
import com.jalsaren.theme.ThemeFeatures;
import com.jalsaren.theme.sync.ThemeInfoBase;
import com.jalsaren.theme.sync.ThemeManager;

import java.util.List;

/**
 * 앱잠금 테마접근 액티비티
 * - 주요목적 : 테마탭 접근시 화면구성 및 진입 인텐트 처리등을 관리하는 기능을 수행
 * - Security : 보안화면 처리
 */
public class AppLockThemeTabActivity extends SecuredActivity {
    private ThemeTabView tabView;
    private TabCallback callbacks;
    /**
     * Set by applyIntent, then read and cleared by the next onResume.
     */
    private boolean launchedWithTheme = false;
    /**
     * Comes only from the "finish_on_pause" extra, which neither builder below sets.
     */
    private boolean finishOnPause = false;

    public AppLockThemeTabActivity() {
        this.callbacks = new TabActionListener(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.applock_theme_tab_layout);
        // Runs before applyIntent so the launch source can reach the view; if the layout lacks the
        // view, tabView stays null and the launch source is skipped.
        setupTabView();
        applyIntent(getIntent());
    }

    private void applyIntent(Intent intent) {
        if (intent != null) {
            // Re-read on every intent, so a later intent without the extra turns this off again.
            finishOnPause = intent.getBooleanExtra("finish_on_pause", false);
            if (tabView != null) {
                tabView.setLaunchSource(intent.getByteExtra("launch_source", (byte) 0));
            }
            String selectThemeId = intent.getStringExtra("select_theme_id");
            // The share check comes first, so with both flags set only the dialog is shown; a null
            // or empty id skips both routes.
            if(intent.getBooleanExtra("from_theme_share", false) && !TextUtils.isEmpty(selectThemeId)){
                launchedWithTheme = true;
                showThemeNotArrivedDialog(selectThemeId) ;
            }else if (intent.getBooleanExtra("from_theme_app", false) && !TextUtils.isEmpty(selectThemeId)) {
                launchedWithTheme = true;
                openThemePreview(selectThemeId, (byte)4);
                // The id is stored even when openThemePreview finds no match, because its result
                // is not checked here.
                AppLockPrefs.getInstance().setThemeAppThemeId(selectThemeId);
            }
        }
    }

    private void setupTabView() {
        tabView = (ThemeTabView)findViewById(ResourceIds.theme_grid_root_layout);
        if (tabView != null) {
            tabView.setCallbacks(callbacks);
        }
    }

    /**
     * 공유된 테마가 아직 도착하지 않았음을 알리는 다이얼로그 표시
     */
    private void showThemeNotArrivedDialog(String themeId){
        PopupDialog dialog = new PopupDialog(this);
        dialog.setStyle(4);
        dialog.setTitle(StringIds.al_share_theme_not_arrive_title);
        dialog.setMessage(StringIds.al_share_theme_not_arrive_msg);
        dialog.setPositiveButtonText(getString(StringIds.al_btn_confirm).toUpperCase(), new ActionClickListener(this, dialog), PopupDialog.BUTTON_EMPHASIS);
        dialog.show();
    }

    /**
     * 테마미리보기 화면으로 이동
     */
    private boolean openThemePreview(String themeId, byte launchSource){
        boolean bOpened = false;
        List<ThemeInfoBase> themes = ThemeManager.getInstance().getThemes();
        // idx counts only the non-custom themes before the match; for themes [A, "::customized",
        // B] and themeId B, A raises idx to 1, the custom entry is skipped, and B is found at idx
        // 1.
        int idx = 0;
        boolean found = false;
        for (ThemeInfoBase theme : themes) {
            // 사용자 커스텀 테마는 미리보기 순서에서 제외
            if (isCustomizedTheme(theme)) {
                continue;
            }
            if (theme.getId().equals(themeId)) {
                found = true;
                break;
            }
            idx += 1;
        }
        if(found) {
            // With custom themes enabled, the preview index is one past the count, so B above
            // opens at index 2; otherwise it opens at 1.
            int previewIdx = ThemeFeatures.isCustomThemeEnabled() ? idx + 1 : idx;
            // Clears the flag so the new preview, built without the stay extra, is not finished by
            // its own first onResume.
            AppLockPrefs.getInstance().setClosePreview(false);
            startSecuredActivity(AppLockThemePreviewActivity.createIntent(this, previewIdx, launchSource));
            bOpened = true;
        }
        // False when no non-custom theme has the id, and no activity is started.
        return bOpened;
    }

    private boolean isCustomizedTheme(ThemeInfoBase theme) {
        // A custom theme is recognised only by the fixed id "::customized".
        return "::customized".equals(theme.getId());
    }


    public void onResume() {
        MyStatisticsUtils.onResume(this);
        // Only the first resume after a launch with a theme skips the lock.
        if(launchedWithTheme)
            super.skipNextLock();
        launchedWithTheme = false;
        // Checked before super.onResume runs; the tab view is attached only when no lock screen is
        // shown.
        if(!super.isLockScreenShown() && this.tabView != null) {
            this.tabView.onAttach();
        }
        super.onResume();
    }

    @Override
    protected boolean isSecureScreen() {
        return true;
    }

    public void onPause() {
        MyStatisticsUtils.onPause(this);
        super.onPause();
        if(this.tabView != null) {
            // Runs on every pause, including the one caused by the lock screen.
            this.tabView.onSelect();
        }

        // The pause for the lock screen does not finish the tab.
        if(this.finishOnPause && !super.isLockScreenShown()) {
            this.finish();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if(this.tabView != null) {
            this.tabView.onDetach();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reapplies the extras, so a new theme launch also sets launchedWithTheme for the next
        // resume.
        applyIntent(intent);
    }

    public static Intent createIntent(Context context, byte launchSource) {
        Intent intent = new Intent(context, AppLockThemeTabActivity.class);
        intent.putExtra("launch_source", launchSource);
        // Carries only the launch source, so applyIntent opens neither the dialog nor a preview.
        return intent;
    }

    public static Intent createIntentForTheme(Context context, String themeId){
        Intent intent = new Intent(context, AppLockThemeTabActivity.class);
        intent.putExtra("from_theme_app", true);
        intent.putExtra("select_theme_id", themeId);
        // Uses launch source 4, the same value applyIntent passes to openThemePreview for this
        // route.
        intent.putExtra("launch_source", (byte) 4);
        return intent;
    }
}
