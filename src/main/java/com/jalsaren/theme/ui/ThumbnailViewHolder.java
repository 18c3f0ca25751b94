package com.jalsaren.theme.ui;

import android.view.View;
import android.widget.TextView;

import com.jalsaren.applocklib.common.ui.IconFontTextView;

/**
 * Field bag for one grid cell's views; ImageLoadListener toggles subtitleText.
 */
class ThumbnailViewHolder {
    View rootView;
    View frameView;
    CustomThumbnailView thumbnail;
    View contentView;
    TextView titleText;
    TextView subtitleText;
    IconFontTextView iconText;
    View overlayView;
}
