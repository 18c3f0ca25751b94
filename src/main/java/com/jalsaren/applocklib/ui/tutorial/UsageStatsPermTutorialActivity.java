/*
 * Shows the usage-stats permission tutorial with a message picked from the "extra_from" extra, a
 * gradient-faded hand glyph and the container's entrance animation. onCreate clears actionEnabled
 * and skipEnabled. UsageStatsAnimationListener sets actionEnabled again when the animation ends,
 * and UsageStatsPermClickListener checks both flags before calling dismissActivity. Each resume
 * posts message 1, carrying the click listener, to UsageStatsHandler after five seconds. onPause
 * stops the animations and removes that message.
 */
package com.jalsaren.applocklib.ui.tutorial;

import a.a.a.a.b.utils.MyStatisticsUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.common.util.DimensionUtils;

public class UsageStatsPermTutorialActivity extends Activity {
    
	
	private UsageStatsPermContainer container;
	private int request = 0;
	private int from = 2;
    
	/**
	 * These flags are package-private so the listener classes in this package can read them, and
	 * the animation listener can set actionEnabled.
	 */
	boolean skipEnabled = true;
    boolean actionEnabled = true;
	
	private View.OnClickListener clickListener = new UsageStatsPermClickListener(this);
	private UsageStatsHandler handler = new UsageStatsHandler(this);

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.applock_usage_stats_perm_tutorial);
        // Both flags are cleared before setupViews, so the container is configured with skipping
        // off and clicks are ignored until the entrance animation ends.
        skipEnabled = false;
        actionEnabled = false;

        Intent intent = getIntent();
        request = intent.getIntExtra("extra_request", 0);
        from = intent.getIntExtra("extra_from", 2);
		setupViews();
    }

	private void setupViews() {
		LinearGradient upGoingWhite = new LinearGradient(
				0, 0, 0, DimensionUtils.dpToPx(250.0f), new int[] {
						0xaaffffff, 0, }, new float[] {
						0.4f, 0.8f, }, Shader.TileMode.CLAMP);
		TextView handView = (TextView) findViewById(ResourceIds.hand);
		handView.getPaint().setShader(upGoingWhite);

        TextView tutorialTextView = (TextView) findViewById(ResourceIds.tutorial_text);

        int tutorialMessageId = getTutorialMessageId();
        tutorialTextView.setText(tutorialMessageId);
        

        container = (UsageStatsPermContainer) findViewById(ResourceIds.usage_stats_perm_tutorial);
        // With skipEnabled false, the container receives true and the click listener. If
        // skipEnabled were true, it would receive false and null.
        container.setupClickListener(!skipEnabled, skipEnabled ? null : clickListener);
        startEntranceAnimation();
    }

    private int getTutorialMessageId() {
        // The -1 is never returned, because the default branch also assigns a message.
        int tutorialMessageId = -1;
        // Several sources share a message: 1, 2 and 7 give the relock text, and 4 and 5 the
        // one-more-step text. A missing extra means 2, so relock. Any value outside 0–7 falls to
        // the generic description.
        switch (from) {
            case 3:
                tutorialMessageId = StringIds.applock_perm_usage_stats_reboot_dialog_subtitle;
                break;
            case 4:
                tutorialMessageId = StringIds.applock_usage_stats_tutorial_one_more_step_message;
                break;
            case 0:
                tutorialMessageId = StringIds.applock_usage_stats_tutorial_save_power_message;
                break;
            case 1:
                tutorialMessageId = StringIds.al_usage_perm_app_relock;
                break;
            case 2:
                tutorialMessageId = StringIds.al_usage_perm_app_relock;
                break;
            case 5:
                tutorialMessageId = StringIds.applock_usage_stats_tutorial_one_more_step_message;
                break;
            case 7:
                tutorialMessageId = StringIds.al_usage_perm_app_relock;
                break;
            case 6:

                tutorialMessageId = StringIds.applock_noti_acce_desc;
                break;

            default:
            	tutorialMessageId = StringIds.applock_usage_stats_tutorial_desc;
                break;
        }
        return tutorialMessageId;
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		MyStatisticsUtils.onResume(this);
		onResumeHook();
		// The message has what=1 and the click listener as its obj. Because onPause removes
		// what=1, it is delivered only if the screen stays resumed for the full five seconds.
		Message message = Message.obtain(handler, 1, clickListener);
		handler.sendMessageDelayed(message, 5 * 1000);
	}

	private void onResumeHook() {
	}

	@Override
    protected void onPause() {
	    super.onPause();
	    MyStatisticsUtils.onPause(this);
	    stopAnimations();
	    handler.removeMessages(1);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void startEntranceAnimation() {
		// container is null until setupViews has assigned it, and also if the layout has no view
		// with that id.
		if (container != null) {
			container.startEntranceAnimation(new UsageStatsAnimationListener(this));
		}
	}
	
	private void stopAnimations() {
		if (container != null) {
			container.stopAnimations();
		}
	}

	final void dismissActivity() {
		finish();
		// Passing 0, 0 after finish() suppresses the exit transition animation.
		overridePendingTransition(0, 0);
	}
}
