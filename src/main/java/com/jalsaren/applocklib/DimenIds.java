/*
 * Named int constants for four dimension resources, each equal to the R.dimen field of the same
 * name.
 */
package com.jalsaren.applocklib;

public class DimenIds {
    public static final int applock_theme_network_state_view_height = R.dimen.applock_theme_network_state_view_height;
    public static final int applock_grid_view_padding_lr = R.dimen.applock_grid_view_padding_lr;
    public static final int applock_grid_view_verticalspcing = R.dimen.applock_grid_view_verticalspcing;
    public static final int applock_vault_stork_width = R.dimen.applock_vault_stork_width;
}
