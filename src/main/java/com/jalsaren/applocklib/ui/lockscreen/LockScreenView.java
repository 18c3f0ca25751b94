/*
 * Builds every child once in the constructor: a hint, then either a PatternView or a dots row
 * followed by four keypad rows. Key taps and pattern touches append to one StringBuilder, report
 * each change to the PasswordInputListener and end in finishEntry. setState repaints the hint,
 * dots or grid from that buffer and the theme. The pattern grid keeps its own cell list next to
 * the buffer, and clearInput empties both.
 */
package com.jalsaren.applocklib.ui.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaren.applock.lockpattern.PatternBitmapType;
import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.ui.PasswordInputListener;
import com.jalsaren.theme.KeypadTheme;
import com.jalsaren.theme.PatternTheme;
import com.jalsaren.theme.ThemeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The password input of the lock, check and set-password screens: a PIN keypad, or a 3x3 pattern
 * whose password is the drawn cells' numbers (0-8). Drawn from the theme's KeypadTheme or
 * PatternTheme. With an expected password a finished entry is checked: a match is confirmed, a
 * wrong one shows the error state, asks for recovery and is cleared after ERROR_CLEAR_DELAY_MS.
 */
public class LockScreenView extends LinearLayout implements View.OnClickListener {
    public static final int STATE_INPUT = 0;
    /**
     * While in this state, key taps and pattern touches are ignored until clearError runs.
     */
    public static final int STATE_ERROR = 1;
    static final long ERROR_CLEAR_DELAY_MS = 1000;

    private final ThemeProvider theme;
    private final boolean pattern;
    private final TextView hintView;
    private final LinearLayout dotsView;
    private final PatternView patternView;
    /**
     * Shared by both input kinds; digits and pattern cells alike are stored as characters here.
     */
    private final StringBuilder input = new StringBuilder();
    private PasswordInputListener listener;
    /**
     * Null means any non-empty entry is confirmed without checking.
     */
    private String expectedPassword;
    private int state = STATE_INPUT;

    /**
     * Posted after a wrong entry; it empties the input and returns to STATE_INPUT, which
     * re-enables input.
     */
    private final Runnable clearError = new Runnable() {
        @Override
        public void run() {
            clearInput();
            setState(STATE_INPUT);
        }
    };

    public LockScreenView(Context context, ThemeProvider theme, boolean pattern) {
        super(context);
        this.theme = theme;
        this.pattern = pattern;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable background = theme.getBackground();
        if (background != null) {
            setBackground(background);
        } else {
            // Used only when the theme supplies no background drawable.
            setBackgroundColor(getResources().getColor(R.color.applock_lockscreen_background));
        }
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);

        hintView = new TextView(context);
        hintView.setTextSize(18);
        hintView.setGravity(Gravity.CENTER);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Exactly one of dotsView and patternView is non-null, so every later use checks pattern
        // first.
        if (pattern) {
            dotsView = null;
            patternView = new PatternView(context, this, theme.getPatternTheme());
            // Zero height with weight 1 lets the grid take all height left under the hint.
            addView(patternView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            patternView = null;
            dotsView = new LinearLayout(context);
            dotsView.setGravity(Gravity.CENTER);
            addView(dotsView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
            addKeypad(context, theme.getKeypadTheme());
        }
        // Draws the first hint and, for the keypad, one empty dot.
        setState(STATE_INPUT);
    }

    private int dp(int value) {
        // Rounds dp to pixels; e.g. at density 2.0, dp(16) is 32 px and dp(20) is 40 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void addKeypad(Context context, KeypadTheme keypad) {
        // Twelve keys in keypad order; index 9 is delete and index 11 is OK.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9",
                context.getString(R.string.applock_key_delete), "0", context.getString(R.string.applock_key_ok)};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at every third key, giving four rows of three; i = 0 creates the
            // first row, so row is never null below.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            TextView key = new TextView(context);
            key.setText(keys[i]);
            // onClick dispatches on the tag, not the label, so localized delete and OK texts do
            // not matter.
            key.setTag(i == 9 ? "delete" : i == 11 ? "ok" : keys[i]);
            key.setTextSize(24);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(keypad.getColor());
            if (keypad.buttons != null && keypad.buttons.length > 0 && keypad.buttons[0] != null) {
                // Only the first themed button is used; newDrawable gives each key its own
                // instance, so press states are not shared.
                key.setBackground(keypad.buttons[0].getConstantState().newDrawable());
            }
            key.setOnClickListener(this);
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setPasswordInputListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    /** With a password set, finished entries are checked against it. */
    public void setExpectedPassword(String password) {
        this.expectedPassword = password;
    }

    public String getInput() {
        return input.toString();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        boolean error = state == STATE_ERROR;
        hintView.setText(error ? R.string.applock_lockscreen_wrong
                : pattern ? R.string.applock_lockscreen_draw_pattern : R.string.applock_lockscreen_enter_pin);
        hintView.setTextColor(error ? getResources().getColor(R.color.applock_lockpattern_pattern_path_red_light)
                : pattern ? theme.getPatternTheme().getPrimaryColor() : theme.getKeypadTheme().getColor());
        // The grid reads state and cells in onDraw, so a redraw is enough; the dots row is rebuilt
        // from scratch.
        if (pattern) {
            patternView.invalidate();
        } else {
            dotsView.removeAllViews();
            KeypadTheme keypad = theme.getKeypadTheme();
            // Always at least one dot. An empty input shows one plain mask, "123" shows three OK
            // masks, and in the error state every dot shows the error mask.
            int count = Math.max(1, input.length());
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                dot.setImageDrawable(error ? keypad.maskErrorDrawable
                        : input.length() == 0 ? keypad.maskDrawable : keypad.maskOkDrawable);
                dotsView.addView(dot, new LayoutParams(dp(20), dp(20)));
            }
        }
    }

    /**
     * Keeps the current state and only redraws, so clearing during an error still shows the error
     * look until clearError resets it.
     */
    public void clearInput() {
        input.setLength(0);
        if (pattern) {
            patternView.cells.clear();
        }
        setState(state);
    }

    @Override
    public void onClick(View v) {
        if (state == STATE_ERROR) {
            return;
        }
        Object key = v.getTag();
        if ("ok".equals(key)) {
            finishEntry();
            return;
        }
        if ("delete".equals(key)) {
            // Delete on an empty input changes nothing and sends no callback.
            if (input.length() == 0) {
                return;
            }
            input.setLength(input.length() - 1);
        } else {
            input.append(key);
        }
        // Any edit redraws the dots in the input state.
        setState(STATE_INPUT);
        if (listener != null) {
            listener.onPasswordChanged(input.toString());
        }
    }

    /**
     * Appends the cell number; drawing 0, 4 then 8 gives "048". PatternView redraws itself after
     * this call.
     */
    void addPatternCell(int cell) {
        input.append(cell);
        if (listener != null) {
            listener.onPasswordChanged(input.toString());
        }
    }

    void finishEntry() {
        // An empty entry, or one made with no listener set, is dropped without a state change.
        if (input.length() == 0 || listener == null) {
            return;
        }
        if (expectedPassword == null || expectedPassword.equals(input.toString())) {
            listener.onPasswordConfirmed();
        } else {
            setState(STATE_ERROR);
            // A wrong entry shows the error, reports a recovery request, then clears after
            // ERROR_CLEAR_DELAY_MS.
            listener.onRecoverRequested();
            postDelayed(clearError, ERROR_CLEAR_DELAY_MS);
        }
    }

    /** The 3x3 pattern grid. */
    static class PatternView extends View {
        private final LockScreenView owner;
        private final PatternTheme theme;
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Mirrors the buffer's cells for drawing and hit tests; clearInput empties it together
         * with the buffer.
         */
        final List<Integer> cells = new ArrayList<>();

        PatternView(Context context, LockScreenView owner, PatternTheme theme) {
            super(context);
            this.owner = owner;
            this.theme = theme;
            linePaint.setStrokeWidth(8);
        }

        private float cellSize() {
            // The 3x3 grid is a square that fits the shorter side.
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        private float centerX(int cell) {
            // Centres the grid horizontally. For example, at 900x1200 px the cell is 300, so cell
            // 4 (column 1) has x = 0 + 1.5 * 300 = 450.
            return (getWidth() - 3 * cellSize()) / 2 + (cell % 3 + 0.5f) * cellSize();
        }

        private float centerY(int cell) {
            // Same rule on the vertical axis: at 900x1200 px, cell 4 (row 1) has y = 150 + 1.5 *
            // 300 = 600.
            return (getHeight() - 3 * cellSize()) / 2 + (cell / 3 + 0.5f) * cellSize();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            boolean error = owner.state == STATE_ERROR;
            linePaint.setColor(error ? theme.getErrorColor() : theme.getPrimaryColor());
            // The path is drawn before the cell bitmaps, so the bitmaps sit on top of the lines.
            for (int i = 1; i < cells.size(); i++) {
                canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                        centerX(cells.get(i)), centerY(cells.get(i)), linePaint);
            }
            // With a 300 px cell, half is 105, so the button bitmap fills a 210 px square.
            int half = (int) (cellSize() * 0.35f);
            for (int cell = 0; cell < 9; cell++) {
                boolean selected = cells.contains(cell);
                Rect bounds = new Rect((int) centerX(cell) - half, (int) centerY(cell) - half,
                        (int) centerX(cell) + half, (int) centerY(cell) + half);
                draw(canvas, theme.getBitmap(!selected ? PatternBitmapType.BtnDefault
                        : error ? PatternBitmapType.BtnIncorrect : PatternBitmapType.BtnPressed), bounds);
                // The inner circle is inset by half/2 on each side; with half 105 that inset is
                // 52, leaving a 106 px square.
                bounds.inset(half / 2, half / 2);
                draw(canvas, theme.getBitmap(!selected ? PatternBitmapType.CircleDefault
                        : error ? PatternBitmapType.CircleIncorrect : PatternBitmapType.CirclePressed), bounds);
            }
        }

        private static void draw(Canvas canvas, Bitmap bitmap, Rect bounds) {
            // A theme without a given bitmap simply leaves that layer empty.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (owner.state == STATE_ERROR) {
                // Touches are consumed but ignored while the error is shown.
                return true;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Every new touch first discards the previous pattern.
                owner.clearInput();
            }
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                for (int cell = 0; cell < 9; cell++) {
                    // A cell counts as hit within 0.35 of a cell size of its centre, which is 105
                    // px for a 300 px cell. Used cells are skipped, so each cell appears at most
                    // once.
                    if (!cells.contains(cell) && Math.hypot(event.getX() - centerX(cell), event.getY() - centerY(cell)) < cellSize() * 0.35f) {
                        cells.add(cell);
                        owner.addPatternCell(cell);
                    }
                }
                invalidate();
            } else if (action == MotionEvent.ACTION_UP) {
                // Lifting the finger ends the entry; finishEntry ignores it when no cell was hit.
                owner.finishEntry();
            }
            // Returning true, ACTION_DOWN included, keeps the later move and up events of the
            // gesture coming to this view.
            return true;
        }
    }
}
