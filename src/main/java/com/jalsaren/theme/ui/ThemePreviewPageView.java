package com.jalsaren.theme.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalsaren.applocklib.R;

/**
 * One theme's preview page: the cover, its left (share or pick photo) and right (apply or
 * download) buttons and the download progress.
 */
public class ThemePreviewPageView extends FrameLayout {
    Animator animator;
    private Button leftButton;
    private Button rightButton;
    private ProgressBar progressBar;

    public ThemePreviewPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftButton = (Button) findViewById(R.id.preview_left);
        rightButton = (Button) findViewById(R.id.preview_right);
        progressBar = (ProgressBar) findViewById(R.id.preview_progress);
    }

    public void bindTheme(ThemePreviewHostView host, String themeId) {
        findViewById(R.id.preview_image).setContentDescription(host.getThemeTitle(themeId));
    }

    public void bindActions(final ThemePreviewHostView host, final String themeId) {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onLeftClick(themeId);
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onRightClick(themeId);
            }
        });
    }

    public void setLeftButtonEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
    }

    public void setLeftButtonText(int textId) {
        leftButton.setText(textId);
    }

    public void setRightButtonEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    public void setRightButtonText(int textId) {
        rightButton.setText(textId);
    }

    /** A single main button: the right one takes most of the row. */
    public void setSingleButton(boolean single) {
        ((LinearLayout.LayoutParams) rightButton.getLayoutParams()).weight = single ? 3 : 1;
        rightButton.requestLayout();
    }

    /** A running download: its progress shows and the right button waits. */
    public void setProgress(int progress) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
        rightButton.setEnabled(false);
    }

    /**
     * Shows the progress while there is some, and the right button; the button fades in when a
     * download ended.
     */
    public void updateState(boolean progressShown, boolean buttonShown, int progress) {
        boolean wasDownloading = progressBar.getVisibility() == VISIBLE;
        rightButton.setVisibility(buttonShown ? VISIBLE : GONE);
        if (progressShown && progress > 0) {
            setProgress(progress);
        } else {
            progressBar.setVisibility(GONE);
            if (wasDownloading && animator == null) {
                animator = ObjectAnimator.ofFloat(rightButton, View.ALPHA, 0f, 1f);
                animator.addListener(new FadeAnimationEndListener(this));
                animator.start();
            }
        }
    }
}
