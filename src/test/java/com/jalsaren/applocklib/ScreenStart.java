package com.jalsaren.applocklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would: the application, then the screen named by -Dscreen (an
 * activity class). -Dextras=name=value,... go into its intent and -Dprefs=name=value,... into the
 * app's settings first (true/false are booleans); -Dclick=text,... taps the views with those
 * texts in turn. Prints the texts on the screen and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (String[] pair : pairs("prefs")) {
            if (pair[1].equals("true") || pair[1].equals("false")) {
                app.getSharedPreferences("applock_prefs", 0).edit().putBoolean(pair[0], Boolean.parseBoolean(pair[1])).commit();
            } else {
                app.getSharedPreferences("applock_prefs", 0).edit().putString(pair[0], pair[1]).commit();
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(System.getProperty("screen"));
        Intent intent = new Intent(app, screen);
        for (String[] pair : pairs("extras")) {
            if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        for (String text : System.getProperty("click", "").split(",")) {
            if (!text.isEmpty()) {
                View view = find(activity.getWindow().getDecorView(), text);
                System.out.println("click " + text + (view == null ? ": not on screen" : ""));
                if (view != null) {
                    view.performClick();
                    idle();
                }
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("screen " + screen.getName() + (activity.isFinishing() ? " (finishing)" : "")
                + (next == null ? "" : ", started " + next.getComponent()));
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String[][] pairs(String property) {
        String value = System.getProperty(property, "");
        if (value.isEmpty()) {
            return new String[0][];
        }
        String[] items = value.split(",");
        String[][] pairs = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            pairs[i] = items[i].split("=", 2);
        }
        return pairs;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
