/*
 * Each action click flips the host's actionActive flag and passes the new value to
 * updateActionState, so two clicks restore the original state.
 */
package com.jalsaren.theme.ui;

class PreviewToggleListener implements ThemeClickCallback {
    final ThemePreviewHostView host;

    PreviewToggleListener(ThemePreviewHostView host) {
        this.host = host;
    }

    @Override
    public void onActionClick() {
        host.actionActive = !host.actionActive;
        host.updateActionState(host.actionActive);
    }
}
