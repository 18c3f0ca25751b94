package com.jalsaren.applocklib;

public class ResourceIds {
    public static final int intruder_email = R.id.intruder_email;
    public static final int intruder_photos = R.id.intruder_photos;
    public static final int intruder_threshold = R.id.intruder_threshold;
    public static final int item_pattern = R.id.item_pattern;
    public static final int lock_mode_3_minutes = R.id.lock_mode_3_minutes;
    public static final int lock_mode_every_time = R.id.lock_mode_every_time;
    public static final int lock_mode_screen_off = R.id.lock_mode_screen_off;
    public static final int lock_mode_unlock_hint = R.id.lock_mode_unlock_hint;
}
