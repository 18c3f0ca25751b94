/*
 * When a fade animation ends, detaches its listeners and clears the page view's animator field.
 */
package com.jalsaren.theme.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 애니메이션 종료 리스너.
 */
class FadeAnimationEndListener extends AnimatorListenerAdapter {
    final ThemePreviewPageView view;

    FadeAnimationEndListener(ThemePreviewPageView view) {
	this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
	view.animator.removeAllListeners();
	// Leaves the field null once the finished animator has been released.
	view.animator = null;
    }
}
