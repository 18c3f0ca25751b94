package com.jalsaren.applocklib.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that the service may show on any Android version: it is built on the application
 * context.
 */
public class CompatToast {
    private final Toast toast;

    private CompatToast(Toast toast) {
        this.toast = toast;
    }

    public static CompatToast makeText(Context context, String text, int duration) {
        return new CompatToast(Toast.makeText(context.getApplicationContext(), text, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
