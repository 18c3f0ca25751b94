/*
 * Builds the preview from a copy of ThemeManager's theme list when inflated: the adapter and the
 * page-change listener share that copy, the arrows step the pager by one, and the first theme's
 * title is shown. The host activity must call onHostResume and onHostPause in pairs, since they
 * register and unregister the connectivity receiver and the download listener; onHostDestroy drops
 * the callbacks. onRightClick either applies a theme at once or starts its download, and
 * onLeftClick shares it or, on the customized page, hands over to the host.
 */
package com.jalsaren.theme.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaren.applock.receiver.BaseReceiver;
import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.theme.sync.ThemeApplier;
import com.jalsaren.theme.sync.ThemeInfoBase;
import com.jalsaren.theme.sync.ThemeManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme preview: one page a theme with arrows, the theme's name, a done button, a banner
 * while the themes cannot be reached, and taps on the cover that show or hide the buttons.
 */
public class ThemePreviewHostView extends FrameLayout {
    /**
     * Unlike the crop screen, preview covers are cached in memory and on disk.
     */
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    boolean actionActive = true;
    /**
     * Set once at inflation: true when the copied list holds three or more themes.
     */
    boolean hasEnoughThemes;
    /**
     * Read once when the view is built, so a later premium change needs a new view.
     */
    boolean isFree = !AppLockPrefs.getInstance().isPremium();
    boolean previewLocked;
    boolean serverReachable;
    View leftArrow;
    View rightArrow;
    ThemePreviewPager pager;
    ThemePreviewPagerAdapter pagerAdapter;
    private ThemeActionCallback callbacks;
    /**
     * A copy, so changes to the manager's list after inflation do not shift the page positions
     * that the adapter and the listener rely on.
     */
    private List themes;
    private byte launchSource;
    private final BaseReceiver connectivityReceiver = new BaseReceiver() {
        @Override
        public void onReceiveIntent(Context context, Intent intent) {
            // Each connectivity broadcast hands the manager's current network state to
            // PreviewFlagListener.
            new PreviewFlagListener(ThemePreviewHostView.this).onValueChanged(ThemeManager.getInstance().isNetworkAvailable());
        }
    };

    public ThemePreviewHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftArrow = findViewById(R.id.preview_left_arrow);
        rightArrow = findViewById(R.id.preview_right_arrow);
        pager = (ThemePreviewPager) findViewById(R.id.preview_pager);
        themes = new ArrayList(ThemeManager.getInstance().getThemes());
        hasEnoughThemes = themes.size() >= 3;
        pagerAdapter = new ThemePreviewPagerAdapter(this, themes);
        pager.pageChangeListener = new PreviewPageChangeListener(this, themes);
        pager.setAdapter(pagerAdapter);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        final ThemeClickCallback toggle = new PreviewToggleListener(this);
        findViewById(R.id.preview_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle.onActionClick();
            }
        });
        findViewById(R.id.preview_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onDone();
            }
        });
        // The title of page 0 is set directly, because nothing has been paged yet.
        showTheme(0, pagerAdapter.getThemeId(0));
    }

    public void setCallbacks(ThemeActionCallback callbacks) {
        this.callbacks = callbacks;
    }

    public void setLaunchSource(byte launchSource) {
        this.launchSource = launchSource;
    }

    public void setFocusTheme(int index) {
        pager.setCurrentItem(index, false);
        // Reads the position back from the pager, so the title matches the page the pager settled
        // on rather than the requested index.
        showTheme(pager.getCurrentItem(), pagerAdapter.getThemeId(pager.getCurrentItem()));
    }

    String getThemeTitle(String themeId) {
        for (Object theme : themes) {
            if (((ThemeInfoBase) theme).getId().equals(themeId)) {
                return ((ThemeInfoBase) theme).getName();
            }
        }
        // An id that is not in the list gives an empty title.
        return "";
    }

    public void onHostResume(Activity activity) {
        ThemeManager.getInstance().setDownloadListener(new PreviewDownloadListener(this));
        activity.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Refreshed on every resume, so the banner shows the current state rather than the one at
        // the last pause.
        serverReachable = ThemeManager.getInstance().isNetworkAvailable();
        updateServerState(serverReachable);
    }

    public void onHostPause(Activity activity) {
        ThemeManager.getInstance().setDownloadListener(null);
        // Must follow onHostResume: unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        activity.unregisterReceiver(connectivityReceiver);
    }

    public void onHostDestroy(Activity activity) {
        callbacks = null;
    }

    /** Premium pages look activated; a locked preview is dimmed. */
    void bindPage(View page, boolean isFree, boolean locked) {
        page.setActivated(!isFree);
        page.setAlpha(locked ? 0.5f : 1f);
    }

    /** Shares a theme, or on the customized page picks another photo. */
    void onLeftClick(String themeId) {
        // On the customized page, the left button hands over to the host's onAction and shares
        // nothing; the null check covers clicks after onHostDestroy.
        if (pagerAdapter.isCustomized(themeId)) {
            if (callbacks != null) {
                callbacks.onAction();
            }
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.applock_theme_share_text, getThemeTitle(themeId)));
        getContext().startActivity(Intent.createChooser(send, getContext().getString(R.string.applock_share)));
    }

    /** Applies a theme that is ready, else downloads (or upgrades) it. */
    void onRightClick(String themeId) {
        // Applied at once, off the main thread, when the page is the customized one or the theme
        // is downloaded but not installed. Otherwise ThemeManager.applyTheme decides, and a true
        // result stores and shows progress 1 on the page straight away.
        if (pagerAdapter.isCustomized(themeId)
                || (pagerAdapter.isThemeDownloaded(themeId) && !pagerAdapter.isThemeInstalled(themeId))) {
            new ThemeApplier().applyInBackground(themeId);
            pagerAdapter.updatePageButton(themeId, StringIds.applock_theme_applied, false);
        } else if (ThemeManager.getInstance().applyTheme(themeId)) {
            pagerAdapter.putProgress(themeId, 1);
            pagerAdapter.setPageProgress(themeId, 1);
        } else {
            // A false result from applyTheme shows the unreachable toast and leaves the page
            // unchanged.
            Toast.makeText(getContext(), R.string.applock_theme_unreachable, Toast.LENGTH_SHORT).show();
        }
    }

    void showDownloadFailure(String themeId) {
        // Progress goes back to 0, and the button offers an upgrade if a version is installed, or
        // a free download otherwise.
        pagerAdapter.putProgress(themeId, 0);
        pagerAdapter.updatePageState(themeId, false, true, 0);
        pagerAdapter.updatePageButton(themeId, pagerAdapter.isThemeInstalled(themeId)
                ? StringIds.applock_theme_upgrade : StringIds.applock_theme_free_download, true);
    }

    void showTheme(int position, String themeId) {
        ((TextView) findViewById(R.id.preview_title)).setText(getThemeTitle(themeId));
    }

    void updateActionState(boolean active) {
        // Only the pages the pager currently holds as child views are changed.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.preview_buttons).setVisibility(active ? VISIBLE : INVISIBLE);
        }
    }

    void updateServerState(boolean reachable) {
        findViewById(R.id.preview_offline).setVisibility(reachable ? GONE : VISIBLE);
    }
}
