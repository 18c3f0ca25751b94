/*
 * Dismisses the usage-stats tutorial on clicks, but only once actionEnabled is set. The OK button
 * needs only that flag, while the empty background also needs skipEnabled.
 */
package com.jalsaren.applocklib.ui.tutorial;

import android.view.View;

import com.jalsaren.applocklib.ResourceIds;

class UsageStatsPermClickListener implements View.OnClickListener {
	
	final UsageStatsPermTutorialActivity activity;
	
	UsageStatsPermClickListener(UsageStatsPermTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.ok_btn) {
			if (activity.actionEnabled) {
				activity.dismissActivity();
			}
		} else if (v.getId() == ResourceIds.empty_bg) {
			if (activity.actionEnabled) {
				if (activity.skipEnabled) {
					activity.dismissActivity();
				}
			}
		}
	}	
}
