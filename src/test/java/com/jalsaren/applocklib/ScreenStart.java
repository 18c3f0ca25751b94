/*
 * start runs its steps in order: settings and network first, then the activity built from the
 * intent, then each tap. idle follows every step, so posted work and service starts finish before
 * the next search. Each tap searches every window through find and goes through click; an in-app
 * screen that the tap started replaces the current controller. The static service fields last
 * across idle calls, so every start reaches one instance with rising start ids.
 */
package com.jalsaren.applocklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalsaren.applocklib.core.service.AppLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as Android would: the application, then the screen named by -Dscreen (an
 * activity class). -Dextras=name=value,... go into its intent (whole numbers as ints) and
 * -Dprefs=name=value,... into the app's settings first (true/false are booleans); -Dclick=text,...
 * taps the views with those texts in turn, list and grid items and the views of dialogs and popups
 * too; a screen of the app that a tap starts opens on top and takes the next taps. The network is
 * validated, as on a device online, and the app's startService intents reach one AppLockService. Prints the texts on the screen and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenStart {

    /**
     * Built at the first AppLockService start that idle sees, and kept for the rest of the run.
     */
    private static ServiceController<AppLockService> service;
    private static int startId;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network is marked validated, so code that checks for a validated network sees
        // one.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        for (String[] pair : pairs("prefs")) {
            // Only an exact true or false becomes a boolean; every other value, numbers too, is
            // stored as a string in applock_prefs.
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
            } else if (pair[1].matches("-?\\d+")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        Activity activity = controller.get();
        idle();
        Intent next = null; // the last screen that the shown one started and that is not open
        // An empty or missing click property splits to one empty text, which the isEmpty check
        // skips.
        for (String text : System.getProperty("click", "").split(",")) {
            if (!text.isEmpty()) {
                // Draining what the screen started before this tap leaves the queue empty, so what
                // comes out after the tap is this tap's own start. The last drained intent becomes
                // next.
                for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    next = started;
                }
                View view = null;
                List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
                for (int i = windows.size() - 1; i >= 0 && view == null; i--) { // the topmost first
                    view = find(windows.get(i), text);
                }
                System.out.println("click " + text + (view == null ? ": not on screen" : ""));
                if (view != null) {
                    click(view);
                    idle();
                    // Only the tap's first start is looked at; any further ones wait in the queue
                    // for the next drain.
                    Intent opened = shadowOf(activity).getNextStartedActivity();
                    // An explicit intent to this package opens as the new screen; an implicit one,
                    // or one to another app, is only remembered as next.
                    if (opened != null && opened.getComponent() != null && app.getPackageName().equals(opened.getComponent().getPackageName())) {
                        System.out.println("open " + opened.getComponent().getClassName());
                        controller.pause().stop(); // as Android does, the new screen comes on top
                        // Built from the started intent itself, so its extras reach the new
                        // screen; the old activity is stopped, not destroyed.
                        controller = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
                        activity = controller.get();
                        idle();
                        next = null;
                    } else if (opened != null) {
                        next = opened;
                    }
                }
            }
        }
        // Starts left in the queue by the last tap, or by the first screen, become next.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            next = started;
        }
        System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "")
                + (next == null ? "" : ", started " + next.getComponent()));
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, because FileOutputStream does not create it;
        // try-with-resources closes the file even on failure.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void click(View view) {
        // Walks up from the view while it has no click listener of its own. Reaching an
        // AdapterView makes the tap an item click; without one, the view itself is clicked.
        for (ViewParent parent = view.getParent(); !view.hasOnClickListeners() && parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                // The child index is the position minus the first visible one: position 7 with 5
                // first visible clicks child 2.
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Runs the main looper while about two seconds pass, handing each service start to the service. */
    private static void idle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Sleeping 20 ms of real time each round gives background threads time too, while idleFor
        // moves the looper's clock.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Every started service is taken from the queue. Only those naming AppLockService
            // reach it; the others are dropped.
            for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; ) {
                if (command.getComponent() != null && AppLockService.class.getName().equals(command.getComponent().getClassName())) {
                    if (service == null) {
                        service = Robolectric.buildService(AppLockService.class).create();
                    }
                    // withIntent hands the command to the service, and startCommand runs
                    // onStartCommand with flags 0 and the next start id.
                    service.withIntent(command).startCommand(0, ++startId);
                }
            }
            Thread.sleep(20);
        }
    }

    /**
     * Splits the property at commas and each item at its first "=", so "url=a=b" gives url and
     * a=b. A missing or empty property gives no pairs. start reads [1] of each pair, so every item
     * needs an "=".
     */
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

    /**
     * Depth-first search, in child order, for a visible TextView (buttons included) whose text
     * equals text exactly and that overlaps the screen horizontally; the first match wins.
     */
    private static View find(View view, String text) {
        int[] at = new int[2];
        view.getLocationOnScreen(at); // pages of a pager beside the shown one lie left or right of the screen
        // at[0] below the root's width and at[0] plus the width above 0 mean part of the view lies
        // between the screen's left and right edges.
        if (view.getVisibility() == View.VISIBLE && at[0] < view.getRootView().getWidth() && at[0] + view.getWidth() > 0 && view instanceof TextView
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

    /**
     * Prints the non-empty texts of visible views depth-first, one bracketed line each; an
     * invisible or gone view hides its whole subtree.
     */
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
