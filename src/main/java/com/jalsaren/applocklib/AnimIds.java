/*
 * Named int constants for three animation resources, each equal to the R.anim field of the same
 * name.
 */
package com.jalsaren.applocklib;

public class AnimIds {
    public static final int applock_activity_open_exit = R.anim.applock_activity_open_exit;
    public static final int applock_move_down_to_bottom = R.anim.applock_move_down_to_bottom;
    public static final int applock_move_up_from_bottom = R.anim.applock_move_up_from_bottom;
}
