package com.jalsaren.theme.ui;

import android.widget.ImageView;

import com.jalsaren.applocklib.ResourceIds;

/**
 * 미리보기 페이지의 뷰 캐시 홀더 (ViewHolder 역할).
 */
class PreviewHolder {
    /**
     * A resource id, as View.setTag(int, Object) requires for keys.
     */
    static final int TAG_KEY = ResourceIds.preview_image;
    ImageView previewImage;
    ImageView coverImage;
    String imageUrl;
    String coverUrl;
}
