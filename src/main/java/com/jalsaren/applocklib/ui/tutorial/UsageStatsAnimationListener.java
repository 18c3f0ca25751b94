/*
 * Turns clicks back on for the usage-stats tutorial when its entrance animation ends, by setting
 * the activity's actionEnabled flag, which UsageStatsPermClickListener checks.
 */
package com.jalsaren.applocklib.ui.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class UsageStatsAnimationListener extends AnimatorListenerAdapter {
	
	final UsageStatsPermTutorialActivity activity;
	
	UsageStatsAnimationListener(UsageStatsPermTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.actionEnabled = true;
	}
}
