/*
 * Holds the usage-stats tutorial layout and slides its card in from below the screen.
 * setupClickListener routes the OK button and the background to one listener.
 * startEntranceAnimation slides the card in, and stopAnimations jumps a running entrance to its
 * end.
 */
package com.jalsaren.applocklib.ui.tutorial;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.ResourceIds;

/**
 * The usage-stats tutorial: a card that slides up over a dimmed background.
 */
public class UsageStatsPermContainer extends FrameLayout {
    static final long ENTRANCE_DURATION_MS = 400;
    private Animator entrance;

    public UsageStatsPermContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The OK button and the background report to the listener; the background only when clickable. */
    public void setupClickListener(boolean backgroundClickable, View.OnClickListener listener) {
        findViewById(ResourceIds.ok_btn).setOnClickListener(listener);
        View background = findViewById(ResourceIds.empty_bg);
        background.setOnClickListener(listener);
        // setOnClickListener marks the view clickable, so clickability is set afterwards;
        // otherwise a false value would be undone.
        background.setClickable(backgroundClickable);
    }

    public void startEntranceAnimation(Animator.AnimatorListener listener) {
        View card = findViewById(R.id.tutorial_card);
        // The card starts one full screen height below its resting place, for example 1920 px on a
        // 1920 px tall display, and moves to 0 over 400 ms.
        entrance = ObjectAnimator.ofFloat(card, View.TRANSLATION_Y, getResources().getDisplayMetrics().heightPixels, 0);
        entrance.setDuration(ENTRANCE_DURATION_MS);
        entrance.addListener(listener);
        entrance.start();
    }

    public void stopAnimations() {
        if (entrance != null) {
            // end() jumps the card to its final position and still fires the listener's end
            // callback.
            entrance.end();
        }
    }
}
