/*
 * Collects layout resource ids as named int constants, each equal to the R.layout field of the
 * same name.
 */
package com.jalsaren.applocklib;

public class LayoutIds {
    /**
     * Layouts for the theme grid, its items, the network-state strip, the preview screen and page,
     * and the tab bar.
     */
    public static final int al_layout_applock_theme_grid = R.layout.al_layout_applock_theme_grid;
    public static final int applock_theme_grid_item_layout = R.layout.applock_theme_grid_item_layout;
    public static final int applock_theme_network_state_layout = R.layout.applock_theme_network_state_layout;
    public static final int applock_theme_preview_layout = R.layout.applock_theme_preview_layout;
    public static final int applock_theme_preview_page = R.layout.applock_theme_preview_page;
    public static final int applock_theme_tab_layout = R.layout.applock_theme_tab_layout;
    /**
     * Layouts for picking a custom photo and for the loading view of a custom theme.
     */
    public static final int al_activity_layout_custom_pick_photo = R.layout.al_activity_layout_custom_pick_photo;
    public static final int applock_custom_theme_loading = R.layout.applock_custom_theme_loading;
    public static final int applock_vault_photo = R.layout.applock_vault_photo;
    /**
     * Tutorial layouts for the accessibility permission, enabled or disabled, and for usage-stats
     * access.
     */
    public static final int applock_accessibility_perm_disabled_tutorial = R.layout.applock_accessibility_perm_disabled_tutorial;
    public static final int applock_accessibility_perm_tutorial = R.layout.applock_accessibility_perm_tutorial;
    public static final int applock_usage_stats_perm_tutorial = R.layout.applock_usage_stats_perm_tutorial;
}
