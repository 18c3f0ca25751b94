/*
 * Builds a dialog in code: a vertical column of title, message, a slot for a caller's view, and a
 * row of buttons. Callers set texts and buttons before show. Buttons are added in call order, so
 * the first one set comes first in the row, and nothing here removes them.
 */
package com.jalsaren.applocklib.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaren.applocklib.R;

/**
 * The app's message dialog: a title, a message and up to two buttons.
 */
public class PopupDialog {
    /** Button style: the emphasised (bold) button. */
    public static final int BUTTON_EMPHASIS = 1;

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout content;
    private final LinearLayout buttons;

    public PopupDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels and rounded, e.g. density 2.0 gives 32 px, used on all four
        // sides.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        messageView = new TextView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Left with LinearLayout's default horizontal orientation, so buttons line up side by
        // side.
        buttons = new LinearLayout(context);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(content);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /** Style 4: a message the user must answer; touches outside do not close it. */
    public void setStyle(int style) {
        // Any style other than 4 lets a touch outside cancel the dialog; the last call wins.
        dialog.setCanceledOnTouchOutside(style != 4);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setContentGravity(int gravity) {
        // Gravity applies to the title and message only, not to the caller's view or the buttons.
        titleView.setGravity(gravity);
        messageView.setGravity(gravity);
    }

    public void setTitle(int textId) {
        titleView.setText(textId);
    }

    public void setMessage(int textId) {
        messageView.setText(textId);
    }

    /** Puts a view of the caller's under the message. */
    public void setView(View view) {
        // Any view set earlier is removed, so only the latest one shows.
        content.removeAllViews();
        content.addView(view);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener, int style) {
        setPositiveButtonText(dialog.getContext().getString(textId), listener, style);
    }

    public void setPositiveButtonText(String text, View.OnClickListener listener, int style) {
        // Each call adds another button; calling twice gives two buttons with the same id.
        addButton(text, listener, style).setId(R.id.tv_safe_browsing_dialog_goback);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        // The negative button gets its own id, distinct from the positive one's.
        addButton(dialog.getContext().getString(textId), listener, 0).setId(R.id.tv_safe_browsing_dialog_continue);
    }

    private Button addButton(String text, View.OnClickListener listener, int style) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        // Only BUTTON_EMPHASIS makes the text bold; every other style, including the negative
        // button's 0, gives normal weight.
        button.setTypeface(null, style == BUTTON_EMPHASIS ? Typeface.BOLD : Typeface.NORMAL);
        button.setOnClickListener(listener);
        buttons.addView(button);
        return button;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
