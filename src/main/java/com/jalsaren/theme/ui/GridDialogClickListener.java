/*
 * Handles the grid dialog's buttons by view id. Go back closes the dialogs and opens a preview of
 * the adapter's selected theme. Continue only closes the dialogs. Any other id is ignored.
 */
package com.jalsaren.theme.ui;

import android.view.View;

import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.theme.CustomThemeUtils;

class GridDialogClickListener implements View.OnClickListener {
    final ThemeGridView gridView;

    GridDialogClickListener(ThemeGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ResourceIds.tv_safe_browsing_dialog_goback == id) {
            // Go back
            gridView.cancelDialogs();

            if (gridView.callbacks != null) {
                // As a tap: without a custom photo the preview lacks "My photo", one place lower.
                int position = gridView.adapter.getSelectedPosition();
                // Example: selected position 3 without a custom image previews index 2, matching
                // the shift the tap handler applies.
                gridView.callbacks.onPreview(CustomThemeUtils.hasCustomImage() ? position : position - 1);
            }
        } else if (ResourceIds.tv_safe_browsing_dialog_continue == id) {
            // Continue
            gridView.cancelDialogs();
        }
    }
}
