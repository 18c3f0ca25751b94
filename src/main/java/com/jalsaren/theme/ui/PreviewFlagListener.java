/*
 * Copies each reported boolean into the host's serverReachable field, then passes that value to
 * updateServerState so the host reacts to it.
 */
package com.jalsaren.theme.ui;

class PreviewFlagListener implements BooleanCallback {
    final ThemePreviewHostView host;

    PreviewFlagListener(ThemePreviewHostView host) {
        this.host = host;
    }

    @Override
    public void onValueChanged(boolean flag) {
        host.serverReachable = flag;
        host.updateServerState(host.serverReachable);
    }
}
