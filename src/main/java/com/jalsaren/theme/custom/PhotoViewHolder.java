package com.jalsaren.theme.custom;

import android.view.View;
import android.widget.ImageView;

import com.jalsaren.applocklib.common.ui.IconFontTextView;

/**
 * Stored as the view tag when a cell is created; binding reads it back and fills the per-row
 * fields.
 */
class PhotoViewHolder {
    /** Photo item background view */
    View backgroundView;
    /** Photo-item thumbnail image view */
    ImageView thumbView;
    /** Photo-item cover view */
    ImageView coverView;
    /** Failed-load icon */
    ImageView failedIcon;

    View switchView;
    IconFontTextView switchText;
    /** column index of photo path */
    int pathColumnIndex;
    /** column index of photo data */
    int dataColumnIndex;
    /** column index of photo ID */
    int idColumnIndex;

    /** Selected path for current photo */
    String selectedPath;
    /**
     * Holds the same value as selectedPath, since both come from the DATA column.
     */
    String dataPath;
    long photoId;
}
