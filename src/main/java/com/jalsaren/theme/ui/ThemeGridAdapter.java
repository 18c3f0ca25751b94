/*
 * Backs a two-column grid of theme cards built from ThemeManager's theme list. Each cell is sized
 * once from the shorter screen side. Each cell shows the theme's name, background colour, a new
 * tag and a mark for the current theme. Its thumbnail is loaded through Universal Image Loader
 * with shared cached options. The premium flag, read once at construction, picks which thumbnail
 * path is used. refresh and updateSettingState read a one-shot pick-image hint from preferences
 * each time the custom-theme timestamp changes; loadThumbnail clears that hint after a
 * customization cell is bound.
 */
package com.jalsaren.theme.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.common.ui.IconFontTextView;
import com.jalsaren.applocklib.common.util.DimensionUtils;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.utils.ImageHelper;
import com.jalsaren.applocklib.util.ViewUtils;
import com.jalsaren.theme.CustomThemeUtils;
import com.jalsaren.theme.sync.ThemeInfoBase;
import com.jalsaren.theme.sync.ThemeManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 테마 선택 그리드 어댑터.
 */
public class ThemeGridAdapter extends BaseAdapter {
    static final String TAG = ThemeGridAdapter.class.getSimpleName();

    /**
     * Shared by every thumbnail load and by displayImage. Caching in memory and on disk avoids
     * re-decoding while scrolling, and power-of-two downsampling limits bitmap size.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	    .considerExifParams(true)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	    .bitmapConfig(Bitmap.Config.ARGB_8888)
	    .build();

    /**
     * Copy of ThemeManager's list; reloadThemes clears and refills it.
     */
    private ArrayList themes = new ArrayList();
    private int itemWidth = 60;
    private int itemHeight = 120;

    /**
     * Last custom-theme timestamp seen. It starts at "0", so the first refresh with any other
     * timestamp reads the hint flag.
     */
    String lastSetting = "0";
    private boolean refreshPending = false;
    private boolean showPickImage = false;
    /**
     * Chooses which hint preference pair updateSettingState reads and clears; it stays false as
     * initialised in this class.
     */
    private boolean useAlternate = false;
    private int selectedPosition = 0;
    private boolean hasEnoughThemes = false;
    /**
     * Read once, so a later premium change is seen only by a new adapter.
     */
    private boolean isPremium = AppLockPrefs.getInstance().isPremium();
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getThemeAt(position);
    }

    public ThemeGridAdapter(int leftPadding) {
	inflater = LayoutInflater.from(AppContext.getContext());
	// Sizing runs before reloadThemes, whose notifyDataSetChanged can trigger getView using
	// itemWidth and itemHeight.
	computeItemSize(leftPadding);
	reloadThemes();
    }

    /**
     * The leftPadding argument is not read; the width always splits the shorter screen side into two
     * cells. Example: 1080 px wide, 10 dp = 30 px, gives (1080 - 60 - 30) / 2 = 495 px wide and
     * (int) (495 * 1.603) = 793 px tall.
     */
    private void computeItemSize(int leftPadding) {
	int screenWidth = DimensionUtils.getScreenWidth();
	if (DimensionUtils.getScreenWidth() > DimensionUtils.getScreenHeight()) {
	    screenWidth = DimensionUtils.getScreenHeight();
	}
	int horizontalMargin = DimensionUtils.dpToPx(10.0f);
	itemWidth = (screenWidth - horizontalMargin * 2 - horizontalMargin) / 2;
	itemHeight = (int) (itemWidth * 1.603f);
    }

    public void reloadThemes() {
	List allThemes = ThemeManager.getInstance().getThemes();
	// Three or more themes counts as enough. A null list sets this false but leaves the previous
	// contents of themes in place.
	hasEnoughThemes = allThemes != null && allThemes.size() >= 3;
	if (allThemes != null) {
	    themes.clear();
	    for (ThemeInfoBase theme : (List<ThemeInfoBase>) allThemes) {
		themes.add(theme);
	    }
	}
	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
	return themes.size();
    }

    public ThemeInfoBase getThemeAt(int index) {
	return (ThemeInfoBase) themes.get(index);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
	// Bind holder views
	View itemView = recycledView;
	// Only freshly inflated cells get a holder and fixed layout params; recycled cells keep both
	// because the cell size never changes.
	if (recycledView == null) {
	    itemView = inflater.inflate(
		    LayoutIds.applock_theme_grid_item_layout, parent, false);
	    ViewUtils.scaleView(itemView);
	    ThumbnailViewHolder holder = new ThumbnailViewHolder();
	    holder.rootView = itemView
		    .findViewById(ResourceIds.applock_theme_grid_item);
	    holder.contentView = itemView.findViewById(ResourceIds.item_image_foreground);
	    holder.thumbnail = (CustomThumbnailView) itemView
		    .findViewById(ResourceIds.item_image);
	    holder.pickImageText = (TextView) itemView
		    .findViewById(ResourceIds.pick_img);
	    holder.titleText = (TextView) itemView
		    .findViewById(ResourceIds.item_text);
	    holder.iconText = (IconFontTextView) itemView
		    .findViewById(ResourceIds.selectedbox);
	    holder.newTagView = itemView.findViewById(ResourceIds.new_tag);
	    holder.newTagBackground = itemView.findViewById(ResourceIds.new_tag_bg);
	    itemView.setTag(holder);
	    holder.rootView
		    .setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,
			    itemHeight));
	    holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(
		    itemWidth, itemHeight));
	}

	ThumbnailViewHolder holder = (ThumbnailViewHolder) itemView.getTag();
	ThemeInfoBase theme = (ThemeInfoBase) themes.get(position);
	holder.titleText.setText(theme.getName());
	holder.thumbnail.setBackgroundColor(theme.getBackgroundColor());
	holder.thumbnail.setTag(choosePreviewPath(theme));
	// Clears the recycled cell's previous drawable so it doesn't show while the new thumbnail
	// loads.
	holder.thumbnail.setImageDrawable(null);
	// Customization item - show pick image hint
	boolean isCustomization = CustomThemeUtils.isCustomTheme(theme.getId());
	if (isCustomization) {
	    // GONE when the hint flag and a pending refresh are both set, or a custom image exists.
	    // With no custom image, loadThumbnail then forces VISIBLE again.
	    holder.pickImageText.setVisibility((showPickImage && refreshPending)
		    || CustomThemeUtils.hasCustomImage()
		    ? View.GONE
		    : View.VISIBLE);
	    holder.thumbnail.setAutoScale(true);
	} else {
	    holder.pickImageText.setVisibility(View.GONE);
	    holder.thumbnail.setAutoScale(false);
	    // Regular themes are stretched to the fixed cell size; only the customization cell
	    // auto-scales.
	    holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	holder.newTagView.setVisibility(theme.isNew() ? View.VISIBLE
		: View.GONE);
	holder.newTagBackground.setVisibility(theme.isNew() ? View.VISIBLE
		: View.GONE);
	bindSelection(holder, theme);
	loadThumbnail(holder, theme, isCustomization);
	return itemView;
    }

    /**
     * Matches the current theme id case-insensitively. The current id must be non-null, since
     * equalsIgnoreCase is called on it.
     */
    private void bindSelection(ThumbnailViewHolder holder, ThemeInfoBase theme) {
	boolean isCurrentTheme = ThemeManager.getInstance()
		.getCurrentThemeId().equalsIgnoreCase(theme.getId());
	holder.contentView.setEnabled(isCurrentTheme);
	holder.iconText.setVisibility(isCurrentTheme ? View.VISIBLE
		: View.GONE);
    }

    private void loadThumbnail(ThumbnailViewHolder holder, ThemeInfoBase theme,
	    boolean isCustomization) {
	String imagePath = choosePreviewPath(theme);
	ImageHelper.prepareImageView(holder.thumbnail, imagePath);
	// A customization cell without a user image loads nothing and shows only the hint.
	if (!isCustomization || CustomThemeUtils.hasCustomImage()) {
	    ImageLoader.getInstance().displayImage(imagePath, holder.thumbnail, displayOptions,
		    new ImageLoadListener(this, isCustomization,
			    holder));
	}
	if (isCustomization) {
	    if (!CustomThemeUtils.hasCustomImage()) {
		holder.pickImageText.setVisibility(View.VISIBLE);
	    }
	    // The hint flag is one-shot: the first customization cell bound after a refresh consumes
	    // it.
	    showPickImage = false;
	}
    }

    /**
     * Passes the view, the shared options and the position to ImageHelper.clearImageView; no load
     * is started here.
     */
    public void displayImage(View imageView, int position) {
	ImageHelper.clearImageView(imageView, displayOptions, position);
    }

    public void refresh() {
	refreshPending = true;
	updateSettingState();
    }

    private void updateSettingState() {
	String currentSetting = AppLockPrefs.getInstance().getCustomThemeTimestamp();
	// Acts only when the timestamp changed. It reads the hint flag, clears it in preferences and
	// stores the timestamp, so each change is consumed once. Example: "0" then t1 reads and
	// clears; a second call with t1 does nothing.
	if (!currentSetting.equals(lastSetting)) {
	    showPickImage = useAlternate
		    ? AppLockPrefs.getInstance().isAltPickHintPending()
		    : AppLockPrefs.getInstance().isPickHintPending();
	    if (useAlternate) {
		AppLockPrefs.getInstance().setAltPickHintPending(false);
	    } else {
		AppLockPrefs.getInstance().setPickHintPending(false);
	    }
	    lastSetting = currentSetting;
	}
    }

    public boolean selectCurrentTheme() {
	if (themes != null) {
	    for (int i = 0; i < themes.size(); i++) {
		ThemeInfoBase theme = (ThemeInfoBase) themes.get(i);
		// Needs both a case-insensitive match with the current theme and a pending update from
		// ThemeManager. When nothing matches, false is returned and selectedPosition keeps its old
		// value.
		if (ThemeManager.getInstance().getCurrentThemeId()
			.equalsIgnoreCase(theme.getId())
			&& ThemeManager.getInstance().hasUpdate(
				theme.getId())) {
		    selectedPosition = i;
		    return true;
		}
	    }
	}
	return false;
    }

    public int getSelectedPosition() {
	return selectedPosition;
    }

    public int findPositionById(String themeId) {
	for (int i = 0; i < themes.size(); i++) {
	    // Exact, case-sensitive match, unlike bindSelection; -1 means the id is absent.
	    if (((ThemeInfoBase) themes.get(i)).getId().equals(themeId)) {
		return i;
	    }
	}
	return -1;
    }

    private String choosePreviewPath(ThemeInfoBase theme) {
	return isPremium ? theme.getPremiumThumbnailPath()
		: theme.getThumbnailPath();
    }
}
