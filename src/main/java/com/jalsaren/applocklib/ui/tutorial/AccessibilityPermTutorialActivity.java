/*
 * Shows an accessibility or usage-stats permission tutorial whose layout comes from the
 * "layout_id" extra. The default tutorial layout gets the app label, a hand glyph faded by a
 * gradient, and a message chosen by the "extra_request" extra. The disabled-tutorial layout is
 * shown without further setup. Every resume queues message 1 on AccessibilityPermHandler five
 * seconds later, and any unconsumed touch closes the screen.
 */
package com.jalsaren.applocklib.ui.tutorial;

import a.a.a.a.b.utils.MyStatisticsUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.common.util.DimensionUtils;

public class AccessibilityPermTutorialActivity extends Activity {

	@Override
	protected void onPause() {
	    super.onPause();
	    MyStatisticsUtils.onPause(this);

	  }

	/**
	 * Both initial values are replaced in onCreate, where a missing extra yields 0 for request and
	 * 2 for from.
	 */
	private int request = 1;
	private int from = 3;

	private AccessibilityPermHandler handler = new AccessibilityPermHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        request = intent.getIntExtra("extra_request", 0);
        from = intent.getIntExtra("extra_from", 2);
        int layoutId = intent.getIntExtra("layout_id",
        				LayoutIds.applock_accessibility_perm_tutorial);

        // A layout id that matches neither branch sets no content view at all.
        if (layoutId == LayoutIds.applock_accessibility_perm_tutorial) {
        	setContentView(layoutId); 
        	// setupViews looks views up by id, so it must follow setContentView and needs the
        	// tutorial layout that holds them.
        	setupViews();
        } else if (layoutId == LayoutIds.applock_accessibility_perm_disabled_tutorial) {
        	setContentView(layoutId);
        }
        
    }

	private void setupViews() {
		TextView tv = (TextView) findViewById(ResourceIds.app_title);
		tv.setText(this.getApplicationInfo().loadLabel(this.getPackageManager()).toString());
		
		// The vertical shader spans 0 to 250dp: 0xaa white up to 40% (100dp), then fading to
		// transparent at 80% (200dp), and clamped beyond.
		LinearGradient upGoingWhite = new LinearGradient(
				0, 0, 0, DimensionUtils.dpToPx(250.0f), new int[] {
						0xaaffffff, 0, }, new float[] {
						0.4f, 0.8f, }, Shader.TileMode.CLAMP);
		TextView handView = (TextView) findViewById(ResourceIds.hand);
		handView.getPaint().setShader(upGoingWhite);
		setTutorialText();
	}
    
	private void setTutorialText() {
		int messageId;
		// Request 0 is the usage-stats request; any other value shows the accessibility text.
		if (request == 0) {
			messageId = StringIds.applock_perm_usage_stats_tutorial_content;
		} else {
			messageId = StringIds.applock_accessibility_perm_tutorial_message;
		}
        TextView tutorialTextView = (TextView) findViewById(ResourceIds.tutorial_text);
        tutorialTextView.setText(messageId);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MyStatisticsUtils.onResume(this);
		// Each resume posts another what=1 message; onPause here does not remove it.
		handler.sendEmptyMessageDelayed(1, 5 * 1000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes finishes the activity; returning true marks the
		// event handled.
		finish();
		return true;
	}


}
