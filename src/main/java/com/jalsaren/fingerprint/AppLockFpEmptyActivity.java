/*
 * Works as a brief stop in the fingerprint flow. If FingerprintManager reports fingerprint
 * disabled, the activity finishes at once. Otherwise it marks the fingerprint screen as shown,
 * then on resume sets LockScreenController to unlocked and finishes, so it never stays visible.
 * onPause and onDestroy only log and report statistics.
 */
package com.jalsaren.fingerprint;

import a.a.a.a.b.utils.MyStatisticsUtils;

import android.app.Activity;
import android.os.Bundle;

import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.util.Logger;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenController;

public class AppLockFpEmptyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!FingerprintManager.getInstance().isEnabled()) {
			// Calling finish() inside onCreate makes Android skip onStart and onResume, so the
			// unlock in onResume happens only when fingerprint is enabled.
			finish();
		} else {
			if (DebugLogger.enabled) DebugLogger.log("FpEmptyActivity", "onCreate");
			FingerprintManager.getInstance().setScreenShown(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyStatisticsUtils.onResume(this);
		Logger.log("FpEmptyActivity"," onResume");
        LockScreenController controller = LockScreenController.getInstance(AppContext.getContext());
        // The lock state is cleared before finish(), so each resume unlocks and then closes this
        // screen.
        controller.setLocked(false);
		finish();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MyStatisticsUtils.onPause(this);
	    Logger.log("FpEmptyActivity"," onPause");
	}
	
	@Override protected void onDestroy() {
    	super.onDestroy();
    	if (DebugLogger.enabled) DebugLogger.log("FpEmptyActivity", "onDestroy");   	
    }
}
