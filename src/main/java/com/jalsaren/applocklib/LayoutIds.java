package com.jalsaren.applocklib;

public class LayoutIds {
    public static final int applock_accessibility_perm_disabled_tutorial = R.layout.applock_accessibility_perm_disabled_tutorial;
    public static final int applock_accessibility_perm_tutorial = R.layout.applock_accessibility_perm_tutorial;
    public static final int applock_usage_stats_perm_tutorial = R.layout.applock_usage_stats_perm_tutorial;
}
