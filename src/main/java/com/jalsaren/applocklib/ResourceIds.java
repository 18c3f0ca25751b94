package com.jalsaren.applocklib;

public class ResourceIds {
    public static final int applock_recommended_item_switch = R.id.applock_recommended_item_switch;
    public static final int applock_recommended_item_switch_text = R.id.applock_recommended_item_switch_text;
    public static final int crop_done = R.id.crop_done;
    public static final int from_cm_applock = R.id.from_cm_applock;
    public static final int from_gallery = R.id.from_gallery;
    public static final int grid = R.id.grid;
    public static final int imageView1 = R.id.imageView1;
    public static final int imageView1_cover = R.id.imageView1_cover;
    public static final int imageView1_failed = R.id.imageView1_failed;
    public static final int imageView_background = R.id.imageView_background;
    public static final int select_photo_hint_no_photos = R.id.select_photo_hint_no_photos;
    public static final int select_photo_per_hint = R.id.select_photo_per_hint;
    public static final int select_photo_per_next = R.id.select_photo_per_next;
    public static final int title_bar = R.id.title_bar;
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
