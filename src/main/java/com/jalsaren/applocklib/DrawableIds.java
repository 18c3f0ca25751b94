/*
 * One drawable resource id as a named constant, equal to its R.drawable field.
 */
package com.jalsaren.applocklib;

public class DrawableIds {
    public static final int applock_theme_gray_forground = R.drawable.applock_theme_gray_forground;
}
