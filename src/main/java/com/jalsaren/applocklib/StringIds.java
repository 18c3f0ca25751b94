/*
 * Collects string resource ids as named int constants, each equal to the R.string field of the
 * same name and set from it when the class loads. The names match their resources one for one, so
 * a constant can be found by the resource's name.
 */
package com.jalsaren.applocklib;

public class StringIds {
    /**
     * Shared dialog button labels.
     */
    public static final int al_btn_cancel = R.string.al_btn_cancel;
    public static final int al_btn_confirm = R.string.al_btn_confirm;
    /**
     * Message and title for a shared theme that has not arrived.
     */
    public static final int al_share_theme_not_arrive_msg = R.string.al_share_theme_not_arrive_msg;
    public static final int al_share_theme_not_arrive_title = R.string.al_share_theme_not_arrive_title;
    /**
     * Theme store strings: an unstable or lost connection, and the apply, applied, free download
     * and upgrade labels.
     */
    public static final int al_theme_connect_unstable = R.string.al_theme_connect_unstable;
    public static final int applock_dlsafety_more_dialog_operation_share = R.string.applock_dlsafety_more_dialog_operation_share;
    public static final int applock_pro_anti_theft_backuped_card_edit_btn = R.string.applock_pro_anti_theft_backuped_card_edit_btn;
    public static final int applock_theme_applied = R.string.applock_theme_applied;
    public static final int applock_theme_apply = R.string.applock_theme_apply;
    public static final int applock_theme_free_download = R.string.applock_theme_free_download;
    public static final int applock_theme_free_download_dialog_title = R.string.applock_theme_free_download_dialog_title;
    public static final int applock_theme_network_disconnected = R.string.applock_theme_network_disconnected;
    public static final int applock_theme_upgrade = R.string.applock_theme_upgrade;
    /**
     * Message shown when a fingerprint check fails.
     */
    public static final int al_fingerprint_verify_failed = R.string.al_fingerprint_verify_failed;
    /**
     * Validation messages for an empty or an invalid email address.
     */
    public static final int applock_email_empty = R.string.applock_email_empty;
    public static final int applock_email_invalid = R.string.applock_email_invalid;
    /**
     * A string resource named for the icon font's close glyph.
     */
    public static final int iconfont_close = R.string.iconfont_close;
    /**
     * Toast texts for a free theme download that failed or was upgraded.
     */
    public static final int applock_theme_free_download_toast_failed = R.string.applock_theme_free_download_toast_failed;
    public static final int applock_theme_free_download_toast_upgraded = R.string.applock_theme_free_download_toast_upgraded;
    /**
     * Texts for the usage-access and accessibility permission tutorials and their dialogs.
     */
    public static final int al_usage_perm_app_relock = R.string.al_usage_perm_app_relock;
    public static final int applock_accessibility_perm_tutorial_message = R.string.applock_accessibility_perm_tutorial_message;
    public static final int applock_noti_acce_desc = R.string.applock_noti_acce_desc;
    public static final int applock_perm_usage_stats_reboot_dialog_subtitle = R.string.applock_perm_usage_stats_reboot_dialog_subtitle;
    public static final int applock_perm_usage_stats_tutorial_content = R.string.applock_perm_usage_stats_tutorial_content;
    public static final int applock_usage_stats_tutorial_desc = R.string.applock_usage_stats_tutorial_desc;
    public static final int applock_usage_stats_tutorial_one_more_step_message = R.string.applock_usage_stats_tutorial_one_more_step_message;
    public static final int applock_usage_stats_tutorial_save_power_message = R.string.applock_usage_stats_tutorial_save_power_message;
}
