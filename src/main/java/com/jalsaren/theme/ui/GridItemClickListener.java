/*
 * Routes taps on theme grid cells to the grid's callbacks, with a 500 ms debounce. An accepted tap
 * disables clicks and schedules the grid's enableClicksTask to allow them again. The custom-theme
 * cell opens its preview when a custom image exists, and the add-photo flow otherwise. A
 * "::recruit" cell calls onNoop. Other themes open a preview whose index is one lower when there
 * is no custom image.
 */
package com.jalsaren.theme.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.theme.CustomThemeUtils;
import com.jalsaren.theme.sync.ThemeInfoBase;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeGridView gridView;

    GridItemClickListener(ThemeGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ThemeInfoBase theme = gridView.adapter.getThemeAt(position);
        // A null theme means the adapter has nothing at this position, so the tap is dropped
        // before the debounce state is touched.
        if (theme == null) {
            return;
        }

        // Taps that arrive while clicksEnabled is false are dropped.
        if (!gridView.clicksEnabled) {
            if (DebugLogger.enabled) {
                DebugLogger.log("ThemeGridView",
                        "Skip! onClick event");
            }

            return;
        }

        // Ignore further clicks until the delayed task re-enables them
        gridView.clicksEnabled = false;
        // Removing first keeps at most one pending re-enable task, so the 500 ms window counts
        // from this tap.
        gridView.handler.removeCallbacks(gridView.enableClicksTask);
        gridView.handler.postDelayed(gridView.enableClicksTask, 500);

        if (CustomThemeUtils.isCustomTheme(theme.getId())) {
            if (CustomThemeUtils.hasCustomImage()) {
                if (gridView.callbacks != null) {
                    gridView.callbacks.onPreview(position);
                }
            } else {
                // Add photo
                if (gridView.callbacks != null) {
                    gridView.callbacks.onAddPhoto();
                }
            }
        } else if ("::recruit".equals(theme.getId())) {
            if (gridView.callbacks != null) {
                gridView.callbacks.onNoop();
            }
        } else {
            if (gridView.callbacks != null) {
                if (CustomThemeUtils.hasCustomImage()) {
                    gridView.callbacks.onPreview(position);
                } else {
                    // Without a custom image the preview has no entry for the custom cell, so
                    // indexes shift down. Tapping position 2 previews 1, and position 0 gives -1,
                    // which is skipped.
                    position -= 1;
                    if (position >= 0) {
                        gridView.callbacks.onPreview(position);
                    }
                }
            }
        }
    }
}
