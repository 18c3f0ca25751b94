package com.jalsaren.applocklib;

public class ResourceIds {
    public static final int app_title = R.id.app_title;
    public static final int empty_bg = R.id.empty_bg;
    public static final int hand = R.id.hand;
    public static final int ok_btn = R.id.ok_btn;
    public static final int tutorial_text = R.id.tutorial_text;
    public static final int usage_stats_perm_tutorial = R.id.usage_stats_perm_tutorial;
    public static final int intruder_email = R.id.intruder_email;
    public static final int intruder_photos = R.id.intruder_photos;
    public static final int intruder_threshold = R.id.intruder_threshold;
    public static final int item_pattern = R.id.item_pattern;
    public static final int lock_mode_3_minutes = R.id.lock_mode_3_minutes;
    public static final int lock_mode_every_time = R.id.lock_mode_every_time;
    public static final int lock_mode_screen_off = R.id.lock_mode_screen_off;
    public static final int lock_mode_unlock_hint = R.id.lock_mode_unlock_hint;
}
