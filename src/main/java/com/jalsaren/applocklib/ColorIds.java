/*
 * One color resource id as a named constant, equal to its R.color field.
 */
package com.jalsaren.applocklib;

public class ColorIds {
    public static final int applock_gen_shade_darkgrey = R.color.applock_gen_shade_darkgrey;
}
