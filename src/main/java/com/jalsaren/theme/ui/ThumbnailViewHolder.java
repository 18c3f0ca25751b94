package com.jalsaren.theme.ui;

import android.view.View;
import android.widget.TextView;

import com.jalsaren.applocklib.common.ui.IconFontTextView;

/**
 * Field bag for one grid cell's views; ImageLoadListener toggles pickImageText.
 */
class ThumbnailViewHolder {
    View rootView;
    View newTagView;
    CustomThumbnailView thumbnail;
    View contentView;
    TextView titleText;
    TextView pickImageText;
    IconFontTextView iconText;
    View newTagBackground;
}
