/*
 * Pairs an Animation with how long it should run.
 */
package com.jalsaren.theme;

import android.view.animation.Animation;

public class AnimationConfig {

    public Animation animation;
    public int duration;
}
