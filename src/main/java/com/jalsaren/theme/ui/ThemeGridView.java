/*
 * Theme list screen made of a GridView fed by ThemeGridAdapter, a NetworkStateView banner and
 * popup dialogs. onFinishInflate builds the grid and banner and records the current theme id,
 * which onAttach compares against to see whether the theme changed while away. onAttach reloads
 * themes, schedules which theme to scroll to, may show the upgrade dialog and starts network
 * monitoring. onSelect saves installed theme ids, closes dialogs and stops monitoring. onDetach
 * releases the adapter and clears the image memory cache.
 */
package com.jalsaren.theme.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.common.PopupDialog;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.util.ImageCacheUtils;
import com.jalsaren.theme.sync.ThemeManager;

/**
 * 앱잠금 테마리스트(GridView)
 * - 주요목적 :  테마리스트(테마 선택, 다운로드 안내 및 화면 구성)
 */
public class ThemeGridView extends FrameLayout implements ThemeSelectionCallback {
    private GridView gridView;
    private NetworkStateView networkStateView;
    /**
     * Holds the current theme id from inflation and from each onAttach.
     */
    private String lastThemeId;
    TabCallback callbacks;
    ThemeGridAdapter adapter;
    private PopupDialog downloadDialog = null;
    private PopupDialog secondaryDialog = null;
    boolean clicksEnabled;
    Handler handler;
    Runnable enableClicksTask;
    /**
     * Refreshed from ThemeManager on each onAttach.
     */
    boolean serverReachable;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * All three constructors set the same initial state.
     */
    public ThemeGridView(Context context) {
        super(context);
        clicksEnabled = true;
        handler = new Handler();
        enableClicksTask = new EnableClicksRunnable(this);
        itemClickListener = new GridItemClickListener(this);
    }

    public ThemeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clicksEnabled = true;
        handler = new Handler();
        enableClicksTask = new EnableClicksRunnable(this);
        itemClickListener = new GridItemClickListener(this);
    }

    public ThemeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clicksEnabled = true;
        handler = new Handler();
        enableClicksTask = new EnableClicksRunnable(this);
        itemClickListener = new GridItemClickListener(this);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initGridView();
        preloadRatingBanner();
        // Recorded here so the first onAttach sees a change only if the theme switched in between.
        lastThemeId = ThemeManager.getInstance().getCurrentThemeId();
    }

    private void initNetworkView() {
        networkStateView = (NetworkStateView)this.findViewById(ResourceIds.network_state_view);
        networkStateView.setConnectivityListener(new GridFlagListener(this));
    }

    private void initGridView() {
        // The banner and its listener are set up before the grid.
        initNetworkView();
        gridView = (GridView) this.findViewById(ResourceIds.theme_gridview);
        adapter = new ThemeGridAdapter(gridView.getPaddingLeft());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        // Image loading pauses while the grid scrolls and while it flings.
        gridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true));
        gridView.setRecyclerListener(new ScrapHeapListener(this));
        adapter.notifyDataSetChanged();
    }

    public void setCallbacks(TabCallback callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onAttach() {
        adapter.reloadThemes();
        // If lastThemeId was "a" and the current id is "b", themeChanged is true and the grid
        // scrolls to "b"; otherwise it scrolls to the id saved in prefs.
        boolean themeChanged = !lastThemeId.equals(ThemeManager.getInstance().getCurrentThemeId());
        lastThemeId = ThemeManager.getInstance().getCurrentThemeId();
        String themeIdToSelect = themeChanged ? lastThemeId : AppLockPrefs.getInstance().getSelectedThemeId();
        // The posted runnable runs 100 ms later, after the rest of onAttach, including
        // reloadAdapter, has finished.
        new Handler().postDelayed(new ThemeSelectRunnable(this, themeIdToSelect), 100L);
        if (!AppLockPrefs.getInstance().isThemeTabShown()) {
            AppLockPrefs.getInstance().setThemeTabShown();
        }
        reloadAdapter();
        // When the adapter returns true, the upgrade dialog is shown; it first closes any open
        // dialog.
        if (adapter.selectCurrentTheme()) {
            showUpgradeDialog();
        }
        serverReachable = ThemeManager.getInstance().isNetworkAvailable();
        // startMonitoring shows the banner when serverReachable is false.
        networkStateView.startMonitoring(AppContext.getContext(), serverReachable);
    }

    public void reloadAdapter() {
        adapter.refresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelect() {
        ThemeManager.getInstance().saveInstalledThemeIds();
        cancelDialogs();
        networkStateView.stopMonitoring(AppContext.getContext());
    }

    @Override
    public void onDetach() {
        callbacks = null;
        // After this, adapter is null, so onAttach and reloadAdapter can no longer be used;
        // setSelectedTheme checks for null.
        gridView.setAdapter(null);
        adapter = null;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Each dialog is dismissed only if showing, and its reference is cleared either way, so
     * repeated calls do nothing more.
     */
    final void cancelDialogs() {
        if (downloadDialog != null) {
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            downloadDialog = null;
        }
        if (secondaryDialog != null) {
            if (secondaryDialog.isShowing()) {
                secondaryDialog.dismiss();
            }
            secondaryDialog = null;
        }
    }

    private void showUpgradeDialog() {
        cancelDialogs();
        GridDialogClickListener dialogListener = new GridDialogClickListener(this);
        PopupDialog dialog = new PopupDialog(getContext());
        dialog.setStyle(4);
        dialog.setTitleText(getContext().getString(StringIds.applock_theme_free_download_dialog_title));
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setPositiveButton(StringIds.applock_theme_upgrade, dialogListener, PopupDialog.BUTTON_EMPHASIS);
        dialog.setNegativeButton(StringIds.al_btn_cancel, dialogListener);
        // Stored so cancelDialogs can close it later.
        downloadDialog = dialog;
        downloadDialog.show();
    }

    private static void preloadRatingBanner() {
        String ratingBannerUrl = RatingBannerLoader.BANNER_URL;
        // The loader thread starts only when the banner URL is not yet cached.
        if (!ImageCacheUtils.isCached(ratingBannerUrl)) {
            new Thread(new RatingBannerLoader(), "ThemeGrid:RateDialog").start();
        }
    }

    public void setSelectedTheme(String themeId) {
        if (adapter != null) {
            int pos = adapter.findPositionById(themeId);
            if (pos >= 0) {
                // Rounds down to an even position, so 5 becomes 4 and 4 stays; a negative position
                // means not found and nothing scrolls.
                pos -= pos % 2;
                gridView.setSelection(pos);
            }
        }
    }
}
