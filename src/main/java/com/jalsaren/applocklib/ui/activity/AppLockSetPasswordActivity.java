/*
 * Runs the two-entry password setup around a LockScreenView that reports every keystroke, finished
 * entry, wrong entry and cancel to this activity. The activity handles the finished first entry
 * itself and passes everything else to SetPasswordInputListener. changeState is the single place
 * that sets the state, the title and the view's expected password. Delayed returns to an input
 * state are queued on SetPasswordHandler, and onDestroy drops them.
 */
package com.jalsaren.applocklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.PasswordInputListener;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenView;
import com.jalsaren.theme.AppLockThemeProvider;
import com.jalsaren.theme.ThemeProvider;

/**
 * Sets the app's password, a PIN or (with EXTRA_PATTERN) a pattern: typed once (states 0 and 10),
 * then again to confirm (20). A different second entry (22) or a cancel while typing (3) goes back
 * to an input state after STATE_RESET_DELAY_MS.
 */
public class AppLockSetPasswordActivity extends Activity implements PasswordInputListener {
    /**
     * Read once in onCreate; a missing extra means false, which gives the PIN keypad.
     */
    public static final String EXTRA_PATTERN = "pattern";
    static final long STATE_RESET_DELAY_MS = 1000;

    int state = 0;
    /**
     * Holds the first finished entry from state 10 onward; state 0 and every unlisted state reset
     * it to null.
     */
    String password;
    boolean pattern;
    LockScreenView lockScreenView;
    private TextView titleView;
    private ThemeProvider theme;
    /**
     * Both helpers are built at field initialisation and keep a reference to this activity.
     */
    private final SetPasswordHandler handler = new SetPasswordHandler(this);
    private final SetPasswordInputListener inputListener = new SetPasswordInputListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_set_password);
        // The flag must be known before the view is built, because LockScreenView picks keypad or
        // grid only in its constructor.
        pattern = getIntent().getBooleanExtra(EXTRA_PATTERN, false);
        theme = new AppLockThemeProvider(this);
        lockScreenView = new LockScreenView(this, theme, pattern);
        lockScreenView.setPasswordInputListener(this);
        ((ViewGroup) findViewById(R.id.lock_container)).addView(lockScreenView);
        titleView = (TextView) findViewById(R.id.set_password_title);
        findViewById(R.id.set_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelRequested();
            }
        });
        // Runs last because changeState writes to titleView and lockScreenView, which are null
        // until the lines above.
        changeState(this, 0);
    }

    /**
     * The value travels to the result screen as EXTRA_FROM_SETTINGS.
     */
    protected boolean isFromSettings() {
        return false;
    }

    /**
     * Every number not listed, 0 included, falls into default: it clears the kept password, the
     * expected password and the input. Only 20, 3 and default clear the input; 10 and 22 change
     * just the title (22 also schedules a return).
     */
    static void changeState(AppLockSetPasswordActivity activity, int newState) {
        activity.state = newState;
        LockScreenView view = activity.lockScreenView;
        int title;
        switch (newState) {
            case 20:
                // The view now checks the second entry itself. For example, with first entry
                // "1234", typing "1243" makes it show its error and call onRecoverRequested, while
                // "1234" calls onPasswordConfirmed.
                view.setExpectedPassword(activity.password);
                view.clearInput();
                title = R.string.applock_set_password_confirm;
                break;
            case 22:
                title = R.string.applock_set_password_mismatch;
                // Queues message 20 on the activity's handler after STATE_RESET_DELAY_MS, i.e.
                // 1000 ms.
                activity.handler.sendEmptyMessageDelayed(20, STATE_RESET_DELAY_MS);
                break;
            case 3:
                title = R.string.applock_set_password_cancelled;
                view.clearInput();
                // Queues message 0 after the same delay; the input was already cleared on the line
                // above.
                activity.handler.sendEmptyMessageDelayed(0, STATE_RESET_DELAY_MS);
                break;
            case 10:
                title = R.string.applock_set_password_continue;
                break;
            default:
                activity.password = null;
                view.setExpectedPassword(null);
                view.clearInput();
                title = activity.pattern ? R.string.applock_set_password_pattern : R.string.applock_set_password_pin;
        }
        activity.titleView.setText(title);
    }

    void onPasswordSaved() {
        // Only the pattern-or-PIN choice is written to AppLockPrefs here.
        AppLockPrefs.getInstance().setPatternPassword(pattern);
        startActivity(new Intent(this, AppLockSetPasswordResultActivity.class)
                .putExtra(AppLockSetPasswordResultActivity.EXTRA_FROM_SETTINGS, isFromSettings()));
        // finish() removes this screen, so Back from the result screen does not return to it.
        finish();
    }

    @Override
    public void onPasswordChanged(String input) {
        inputListener.onPasswordChanged(input);
    }

    /** The first finished entry is kept and asked again; the rest is the input listener's. */
    @Override
    public void onPasswordConfirmed() {
        // Only state 10 keeps the entry; a confirm in state 0, 20 or any other state goes to the
        // input listener.
        if (state == 10) {
            password = lockScreenView.getInput();
            changeState(this, 20);
        } else {
            inputListener.onPasswordConfirmed();
        }
    }

    @Override
    public void onRecoverRequested() {
        inputListener.onRecoverRequested();
    }

    @Override
    public void onCancelRequested() {
        inputListener.onCancelRequested();
    }

    @Override
    protected void onDestroy() {
        // Drops queued state messages so changeState never runs on a destroyed activity; the theme
        // is released afterwards.
        handler.removeCallbacksAndMessages(null);
        theme.release();
        super.onDestroy();
    }
}
