/*
 * Supplies one ThemePreviewPageView per theme and sets its buttons for three cases: the customized
 * entry, a downloaded theme with no pending update, or a theme still to download or upgrade.
 * Preview and cover images load through Universal Image Loader. Their listeners call back into
 * applyCoverBitmap. Each page is tagged with its theme id, which lets setPageProgress,
 * updatePageButton and updatePageState find it via host.pager.findViewWithTag. Those methods and
 * putProgress are driven by PreviewDownloadListener. progressMap holds per-theme download
 * progress, with -1 marking a finished download.
 */
package com.jalsaren.theme.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.util.DimensionUtils;
import com.jalsaren.theme.CustomThemeUtils;
import com.jalsaren.theme.sync.ThemeInfoBase;
import com.jalsaren.theme.sync.ThemeManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 테마 미리보기 페이저 어댑터.
 * ThemePreviewPageView를 사용하여 테마별 미리보기 페이지 관리.
 *
 */
class ThemePreviewPagerAdapter extends PagerAdapter {
    /**
     * Same list object the constructor receives, so changes here are seen by whoever else holds
     * it.
     */
    private List themes;
    /**
     * Theme id to Integer progress; 0 is seeded at construction and -1 is written on completion.
     */
    private android.support.v4.util.ArrayMap progressMap;
    /**
     * Read once; selects free or premium cover paths for every page built later.
     */
    private boolean isFree;
    private View currentView;
    final ThemePreviewHostView host;

    public ThemePreviewPagerAdapter(ThemePreviewHostView host, List themeList) {
	super();
	this.host = host;
	themes = themeList;
	progressMap = new android.support.v4.util.ArrayMap();

	// 커스텀 테마 처리
	for (int i = 0; i < themes.size(); i++) {
	    String themeId = getThemeId(i);
	    if (!isCustomized(themeId)) {
		progressMap.put(themeId, 0);
	    } else {
		if (!CustomThemeUtils.hasCustomImage()) {
		    themes.remove(i);
		}
		break;
	    }
	}
	isFree = !AppLockPrefs.getInstance().isPremium();
    }

    public void putProgress(String themeId, int progress) {
        progressMap.put(themeId, progress);
    }

    public int getProgress(String themeId) {
	// Absent ids read as 0, the same as a freshly seeded theme.
	return progressMap.containsKey(themeId) ? (Integer) progressMap.get(themeId) : 0;
    }

    public ThemeInfoBase getTheme(int position) {
        return (ThemeInfoBase) themes.get(position);
    }

    public String getThemeId(int position) {
        return ((ThemeInfoBase) themes.get(position)).getId();
    }

    public boolean isThemeDownloaded(String themeId) {
        return ThemeManager.getInstance().isDownloaded(themeId);
    }

    public boolean isThemeApplied(String themeId) {
	String currentTheme = ThemeManager.getInstance().getCurrentThemeId();
	// A null or empty id is never treated as applied.
	return !TextUtils.isEmpty(themeId) && themeId.equals(currentTheme);
    }

    public boolean isCustomized(String themeId) {
	return !TextUtils.isEmpty(themeId) && themeId.equals("::customized");
    }

    public boolean isThemeInstalled(String themeId) {
        return ThemeManager.getInstance().hasUpdate(themeId);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
	// Pages are keyed by the view itself, because instantiateItem returns the page view.
	return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
	ThemeInfoBase theme = getTheme(position);
	LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
	ThemePreviewPageView pageView = (ThemePreviewPageView) inflater
		.inflate(LayoutIds.applock_theme_preview_page, container, false);

	String themeId = getThemeId(position);
	boolean isCustom = isCustomized(themeId);

	pageView.setBackgroundColor(theme.getBackgroundColor());

	// Customized page: two buttons, with the left one set to edit. The right button reads applied
	// and is disabled while this theme is current.
	if (isCustom) {
	    pageView.setSingleButton(false);
	    pageView.setLeftButtonText(
		    StringIds.applock_pro_anti_theft_backuped_card_edit_btn);
	    pageView.bindTheme(host, themeId);
	    boolean isApplied = isThemeApplied(themeId);
	    pageView.setRightButtonEnabled(!isApplied);
	    pageView.setRightButtonText(
		    isApplied ? StringIds.applock_theme_applied
			    : StringIds.applock_theme_apply);
	    pageView.bindActions(host, themeId);
	} else if (isThemeDownloaded(themeId)
		&& !isThemeInstalled(themeId)) {
	    pageView.setSingleButton(true);
	    pageView.setLeftButtonText(
		    StringIds.applock_dlsafety_more_dialog_operation_share);
	    pageView.bindTheme(host, themeId);
	    boolean isApplied = isThemeApplied(themeId);
	    pageView.setRightButtonText(
		    isApplied ? StringIds.applock_theme_applied
			    : StringIds.applock_theme_apply);
	    pageView.setRightButtonEnabled(!isApplied);
	    pageView.bindActions(host, themeId);
	} else {
	    int progress = getProgress(themeId);
	    pageView.setSingleButton(true);
	    pageView.setLeftButtonText(
		    StringIds.applock_dlsafety_more_dialog_operation_share);
	    pageView.bindTheme(host, themeId);
	    // Disabled while a download is running (progress above 0). Example: progress 40 disables
	    // the button and shows the bar at 40; 0 enables it if the host has enough themes.
	    pageView.setRightButtonEnabled(
		    host.hasEnoughThemes && progress <= 0);
	    pageView.bindActions(host, themeId);
	    pageView.setRightButtonText(
		    isThemeInstalled(themeId)
			    ? StringIds.applock_theme_upgrade
			    : StringIds.applock_theme_free_download);
	    pageView.updateState(true, true, progress);
	}

	// 좌우 화살표 가시성
	if (position == 0) {
	    host.leftArrow.setVisibility(View.GONE);
	    host.rightArrow.setVisibility(View.VISIBLE);
	} else if (position == getCount() - 1) {
	    host.rightArrow.setVisibility(View.GONE);
	    host.leftArrow.setVisibility(View.VISIBLE);
	} else {
	    host.leftArrow.setVisibility(View.VISIBLE);
	    host.rightArrow.setVisibility(View.VISIBLE);
	}

	// This plain tag is what findViewWithTag matches; the holder uses the separate TAG_KEY slot.
	pageView.setTag(themeId);
        host.bindPage(pageView, host.isFree, false);

	PreviewHolder holder = new PreviewHolder();
	holder.previewImage = (ImageView) pageView.findViewById(ResourceIds.preview_image);
	// Read by PreviewImageLoadListener to choose stretching over matrix scaling.
	holder.previewImage.setTag(PreviewHolder.TAG_KEY, isCustom);
	// The customized page shows its thumbnail as the main image and puts the cover in a separate
	// view; other pages show the free or premium cover directly.
	holder.imageUrl = isCustom
		? theme.getThumbnailPath()
		: isFree
			? theme.getFreeCoverPath()
			: theme.getPremiumCoverPath();

	if (isCustom) {
	    ImageView coverView = (ImageView) pageView.findViewById(ResourceIds.preview_cover);
	    coverView.setVisibility(View.VISIBLE);
	    holder.coverImage = coverView;
	    holder.coverUrl = isFree
		    ? theme.getFreeCoverPath()
		    : theme.getPremiumCoverPath();
	    ImageLoader.getInstance().displayImage(holder.coverUrl, holder.coverImage,
		    ThemePreviewHostView.displayOptions,
		    new CoverImageLoadListener(this));
	}

	// Kept under TAG_KEY so destroyItem and refreshCustomizedPreview can reach the image views and
	// URLs.
	pageView.setTag(PreviewHolder.TAG_KEY, holder);
	ImageLoader.getInstance().displayImage(holder.imageUrl, holder.previewImage,
		ThemePreviewHostView.displayOptions,
		new PreviewImageLoadListener(this));

	// The page must be in the container before it is returned for ViewPager to display it.
	container.addView(pageView);
	return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
	    Object object) {
	// Any exception while removing the page is printed and swallowed, so page teardown never
	// propagates an error.
	try {
	    if (object == null) {
		return;
	    }
	    View view = (View) object;
	    PreviewHolder holder = (PreviewHolder) view
		    .getTag(PreviewHolder.TAG_KEY);
	    if (holder != null && holder.coverImage != null) {
	    }
	    container.removeView(view);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position,
	    Object object) {
	// Each time a page becomes primary, its background, id tag and host binding are applied again.
	currentView = (View) object;
	if (currentView != null) {
	    ThemeInfoBase theme = getTheme(position);
	    currentView.setBackgroundColor(theme.getBackgroundColor());
	    currentView.setTag(getThemeId(position));
            host.bindPage(currentView, host.isFree, false);
	}
	if (position == 0) {
            host.leftArrow.setVisibility(View.GONE);
            host.rightArrow.setVisibility(View.VISIBLE);
	} else if (position == getCount() - 1) {
            host.rightArrow.setVisibility(View.GONE);
            host.leftArrow.setVisibility(View.VISIBLE);
	} else {
            host.leftArrow.setVisibility(View.VISIBLE);
            host.rightArrow.setVisibility(View.VISIBLE);
	}
    }

    /**
     * Scales the bitmap to the screen width and anchors it top-left. Example: a 720x1280 bitmap on
     * a 1080-wide screen maps to 1080x1920, a scale of 1.5. A null bitmap leaves the view
     * untouched.
     */
    void applyCoverBitmap(ImageView imageView, Bitmap coverBitmap) {
	if (coverBitmap != null) {
	    imageView.setScaleType(ImageView.ScaleType.MATRIX);
	    float viewWidth = DimensionUtils.getScreenWidth();
	    float imageWidth = coverBitmap.getWidth();
	    float imageHeight = coverBitmap.getHeight();
	    Matrix matrix = imageView.getImageMatrix();
	    RectF source = new RectF(0.0f, 0.0f, imageWidth, imageHeight);
	    RectF dest = new RectF(0.0f, 0.0f, viewWidth,
		    imageHeight * viewWidth / imageWidth);
	    matrix.setRectToRect(source, dest,
		    android.graphics.Matrix.ScaleToFit.START);
	    imageView.setImageMatrix(matrix);
	}
    }

    /**
     * 특정 테마 페이지의 진행률을 업데이트.
     */
    public void setPageProgress(String themeId, int progress) {
	// No-op when the page for this theme isn't currently built.
	View pageView = host.pager.findViewWithTag(themeId);
	if (pageView != null) {
	    ((ThemePreviewPageView) pageView).setProgress(progress);
	}
    }

    /**
     * 특정 테마 페이지의 버튼 텍스트 업데이트.
     */
    public void updatePageButton(String themeId, int textRes, boolean enabled) {
	View pageView = host.pager.findViewWithTag(themeId);
	if (pageView != null) {
	    ((ThemePreviewPageView) pageView).setRightButtonText(textRes);
	    ((ThemePreviewPageView) pageView).setRightButtonEnabled(enabled);
	}
    }

    /**
     * 특정 테마 페이지의 상태 업데이트.
     */
    public void updatePageState(String themeId, boolean showProgress, boolean showButton, int progress) {
	View pageView = host.pager.findViewWithTag(themeId);
	if (pageView != null) {
	    ((ThemePreviewPageView) pageView).updateState(showProgress, showButton, progress);
	}
    }

    /**
     * 커스터마이즈 테마의 프리뷰 이미지를 다시 로드.
     */
    public void refreshCustomizedPreview() {
	// Reloads the customized page's preview with the DEFAULT theme's thumbnail and clears the
	// host's preview lock. Nothing happens unless that page and its holder exist.
	View pageView = findCustomizedView();
	if (pageView != null) {
	    PreviewHolder holder = (PreviewHolder) pageView.getTag(PreviewHolder.TAG_KEY);
	    if (holder != null) {
		holder.imageUrl = ThemeInfoBase.DEFAULT.getThumbnailPath();
		ImageLoader.getInstance().displayImage(holder.imageUrl, holder.previewImage,
			ThemePreviewHostView.displayOptions,
			new BlankImageLoadListener(this));
		host.previewLocked = false;
	    }
	}
    }

    /**
     * Scans every theme; null when there is no customized entry or its page isn't built.
     */
    private View findCustomizedView() {
	View result = null;
	for (int i = 0; i < themes.size(); i++) {
	    String themeId = getThemeId(i);
	    if (isCustomized(themeId)) {
		result = host.pager.findViewWithTag(themeId);
	    }
	}
	return result;
    }

    /**
     * 커스터마이즈 페이지의 왼쪽 버튼 활성화.
     */
    public void enableCustomizedLeftButton() {
	View pageView = findCustomizedView();
	if (pageView != null) {
	    ((ThemePreviewPageView) pageView).setLeftButtonEnabled(true);
	}
    }
}
