/*
 * Lists every image in the device's external media store in a three-column grid, newest first, and
 * opens the crop activity for the photo the user taps. onCreate registers a close-system-dialogs
 * receiver, runs the unlock check and starts the loader, then builds the grid; the loader's cursor
 * reaches PhotoGridAdapter through showCursor. Helper listener classes share state with this
 * activity through package-private fields such as selectedPath, inputLocked, leaving and
 * gridItemSize. When the lock is enabled but its state is not ready, the screen requests unlock
 * and finishes instead of loading photos.
 */
package com.jalsaren.theme.custom;

import a.a.a.a.b.utils.MyStatisticsUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalsaren.applocklib.AnimIds;
import com.jalsaren.applocklib.ColorIds;
import com.jalsaren.applocklib.DimenIds;
import com.jalsaren.applocklib.DrawableIds;
import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.core.IntentFlags;
import com.jalsaren.applocklib.util.Logger;
import com.jalsaren.applocklib.utils.MemoryInfo;
import com.jalsaren.applocklib.ui.TitleBar;
import com.jalsaren.applocklib.ui.activity.SecuredActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Activity that picks a photo from the media store.
 */
public class CustomPickPhotoActivity extends SecuredActivity implements
        LoaderManager.LoaderCallbacks {

    /**
     * Only the row id and file path are queried; PhotoGridAdapter reads both columns by index.
     */
    private static final String[] PROJECTION_COLUMNS = new String[] { //
    MediaStore.Images.Media._ID, //
            MediaStore.Images.Media.DATA //
    };

    /** Total memory threshold compared against sTotalMemoryMb */
    private static final int MIN_MEM_CACHE = 768;

    /**
     * The cast applies before the division, so the total is truncated to int and then divided by
     * 1024; e.g. 2097152 gives 2048.
     */
    private static int sTotalMemoryMb = (int) MemoryInfo.getTotalMemory() / 1024;
    /**
     * Evaluated once when the class loads; e.g. 2048 > 768 turns on memory caching of thumbnails,
     * while 512 leaves it off.
     */
    private static boolean sEnableLargeCache = (sTotalMemoryMb > MIN_MEM_CACHE);

    /**
     * Shared by the adapter's thumbnail loads and RecycledViewCleanupListener; thumbnails are
     * never cached on disk, follow EXIF orientation and fade in over 250 ms.
     */
    static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder() //
            .cacheInMemory(sEnableLargeCache) //
            .considerExifParams(true) //
            .cacheOnDisk(false) //
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
            .showImageOnLoading(ColorIds.applock_gen_shade_darkgrey) //
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(250)) //
            .build();

    /**
     * Created in setupGrid; onDestroy, showCursor and EmptyHintObserver all read it.
     */
    PhotoGridAdapter adapter;
    /** Grid view */
    GridView gridView = null;
    /** Selected photo path */
    String selectedPath = null;
    /** Width&height of grid item. */
    int gridItemSize = 0;
    /** True if current activity is leaving */
    boolean leaving = false;
    /** flag indicating whether this activity is invoked from settings. */
    private boolean fromSettings = false;
    /** True if user input is locked */
    boolean inputLocked = false;

    /**
     * Set to this activity in initFromIntent and passed to initLoader.
     */
    private LoaderManager.LoaderCallbacks loaderCallbacks;

    /** Filter to match ACTION_CLOSE_SYSTEM_DIALOGS */
    private IntentFilter systemDialogFilter;

    /**
     * Dismiss this screen when system dialogs are closed.
     * */
    private BroadcastReceiver closeDialogReceiver = new SystemDialogsReceiver(this);

    /**
     * PhotoItemClickListener removes this listener from the grid after a tap, and onResume puts it
     * back.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PhotoItemClickListener(this);

    private View.OnClickListener nextClickListener = new NextClickListener(this);

    /**
     * Dismiss photo selection screen when the custom background refresh is
     * broadcast.
     */
    BroadcastReceiver bgRefreshReceiver = new CloseDialogReceiver(this);

    @Override
    protected void onPause() {
        super.onPause();
        MyStatisticsUtils.onPause(this);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object cursor) {
        // The callbacks are declared with raw types, so the loader's data arrives as Object and is
        // cast to the Cursor that the CursorLoader produces.
        showCursor(loader, (Cursor) cursor);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.al_activity_layout_custom_pick_photo);

        // initFromIntent runs before setupGrid and sets gridItemSize, which the adapter's newView
        // uses to size every cell.
        registerCloseReceiver();
        initFromIntent();
        setupGrid();
    }

    @Override
    protected void onResume() {
        MyStatisticsUtils.onResume(this);
        super.onResume();
        // Restores the item listener that PhotoItemClickListener clears after opening the crop
        // screen, so taps work again on return.
        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // bgRefreshReceiver is registered only after a photo tap; unregistering a receiver that is
        // not registered throws IllegalArgumentException, which is swallowed here.
        try {
            unregisterReceiver(bgRefreshReceiver);
        } catch (Exception e) {
            // quiet
        }

        unregisterCloseReceiver();
        if (gridView != null) {
            // reclaimViews passes each grid child to the RecyclerListener, so
            // RecycledViewCleanupListener clears every thumbnail; the filled list is then dropped.
            gridView.reclaimViews(new ArrayList<View>());
        }
        // Closes the adapter's last cursor if it is still open.
        Cursor c = adapter.getCursor();
        if ((c != null) && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; systemDialogFilter serves as the
     * registered marker.
     */
    private void registerCloseReceiver() {
        // Filter to match ACTION_CLOSE_SYSTEM_DIALOGS
        systemDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, systemDialogFilter);
    }

    private void unregisterCloseReceiver() {
        // A null filter means the receiver is not registered, so a second call does nothing.
        if (systemDialogFilter != null) {
            unregisterReceiver(closeDialogReceiver);
            systemDialogFilter = null;
        }
    }

    @Override
    protected boolean isExitAllowed() {
        // Allowed unless this screen is already leaving.
        return !leaving;
    }

    /**
     * Runs on create and again for each new intent.
     */
    private void initFromIntent() {
        loaderCallbacks = this;
        // With the lock enabled but not ready, unlock is requested and the screen finishes without
        // loading photos; gridItemSize and fromSettings are still set below.
        if (Logger.isLockEnabled()) {
            if (!com.jalsaren.applocklib.common.lock.LockStateChecker
                    .isReady(AppContext.getContext())) {
                requestUnlock();
                finish();
            } else
                loadPhotos();
        } else {
            loadPhotos();
        }

        // Must be set before the adapter creates its first cell.
        gridItemSize = computeItemSize();

        // Forwarded to the crop activity and read by onKeyUp to decide how back is handled.
        fromSettings = getIntent().getBooleanExtra(
                "extra_from_settings", false);
    }

    private void loadPhotos() {
        // The mere presence of extra_unlock triggers an unlock request, whatever its value.
        if (getIntent() != null && getIntent().hasExtra("extra_unlock"))
            requestUnlock();

        findViewById(ResourceIds.select_photo_per_hint).setVisibility(View.GONE);

        // Id 1 is the only id onCreateLoader handles; initLoader reuses an existing loader with
        // that id, e.g. after a new intent, instead of querying again.
        getSupportLoaderManager().initLoader(1, null, loaderCallbacks);
    }

    private void setupGrid() {
        setupTitleBar();
        gridView = (GridView) findViewById(ResourceIds.grid);
        // Draw the item selector on top of the item views
        gridView.setDrawSelectorOnTop(true);
        gridView.setSelector(DrawableIds.applock_theme_gray_forground);

        adapter = new PhotoGridAdapter(this, CustomPickPhotoActivity.this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        // Pauses thumbnail loading while the grid scrolls or flings.
        gridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true));
        gridView.setRecyclerListener(new RecycledViewCleanupListener(this));
        adapter.registerDataSetObserver(new EmptyHintObserver(this));
        gridView.setOnTouchListener(new TouchLockListener(this));
    }

    private void setupTitleBar() {
        TitleBar title = (TitleBar) findViewById(ResourceIds.title_bar);
        title.setBackListener(new PickCloseClickListener(this));
        ((TextView) title.getBackView())
                .setText(StringIds.iconfont_close);
    }

    private int computeItemSize() {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        // e.g. a 1080 px wide screen with 16 px side padding and 6 px spacing: 1080 - 32 - 12 =
        // 1036, and 1036 / 3 = 345 px per cell; each float dimension is truncated before it is
        // doubled.
        int gridWidth = metrics.widthPixels
                - (int) getResources().getDimension(
                DimenIds.applock_grid_view_padding_lr) * 2;
        gridWidth -= (int) getResources().getDimension(
                DimenIds.applock_grid_view_verticalspcing) * 2;

        // Three items on one row.
        return gridWidth / 3;
    }

    @Override
    public void finish() {
        super.finish();

        // Every finish, including those from the close button and the receivers, slides this
        // screen down to the bottom.
        overridePendingTransition(0, AnimIds.applock_move_down_to_bottom);
    }

    // loader manager
    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {

        // Stays null for any id other than 1.
        android.support.v4.content.Loader ret = null;
        switch (id) {
            case 1:

                // Newest first: rows without a taken date fall back to date_modified, which is in
                // seconds, multiplied by 1000 to match datetaken's milliseconds; e.g.
                // date_modified 1000 sorts as 1000000, and ties are broken by descending _id.
                ret = new android.support.v4.content.CursorLoader(this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, null,
                        null,
                        "case ifnull(datetaken,0) when 0 then date_modified*1000 else datetaken end DESC, _id DESC");
                break;

            default:
                break;
        }

        return ret;
    }

    public void showCursor(android.support.v4.content.Loader loader, Cursor cursor) {
        // A cursor that is already closed is swapped out as null so the adapter never reads it; a
        // null cursor passes through unchanged.
        if ((cursor != null) && cursor.isClosed()) {
            adapter.swapCursor(null);
        } else {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        // Drops the adapter's reference to the cursor the loader is about to release.
        adapter.swapCursor(null);
    }
    final void openCropActivity() {

        // Does nothing when PhotoItemClickListener recorded no path.
        if (!TextUtils.isEmpty(selectedPath)) {
            if (selectedPath != null)
                if (!selectedPath.contains("file://")) {
                    selectedPath = "file://" + selectedPath;
                }

            Intent cropIntent = new Intent(this, CustomCropPhotoActivity.class);

            cropIntent.addFlags(IntentFlags.LAUNCH_FLAGS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            // The crop screen receives the settings flag and the prefixed path under
            // cm_extra_pick_path.
            cropIntent.putExtra(
                    "extra_from_settings", fromSettings);
            cropIntent.putExtra("cm_extra_pick_path",
                    selectedPath);

            startSecuredActivity(cropIntent);
            overridePendingTransition(AnimIds.applock_move_up_from_bottom,
                    AnimIds.applock_activity_open_exit);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed while input is locked; when opened from settings, back just
            // finishes; otherwise the superclass handles it.
            if (inputLocked) {
                return true;
            }

            if (fromSettings) {
                finish();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent reruns the unlock check and recomputes the item size and settings flag
        // without rebuilding the grid.
        initFromIntent();
    }
}
