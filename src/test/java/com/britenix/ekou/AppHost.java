/*
 * Runs the whole app under Robolectric and prints its first screen; the static helpers are also
 * used by other tests. startStandIns() must come before launch() and stopStandIns() after it,
 * because the servers and the system properties that point at them are shared by the whole JVM.
 * launch() resets shown and opens the launcher intent. idleFor() and open() then step through each
 * activity the app starts, keeping shown on the newest, and screen() reads the texts of shown's
 * windows.
 */
package com.britenix.ekou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.oss.OssServer;
import server.rest.RestServer;

/**
 * The program's host (run: mvn -B -q test -Dtest=AppHost): starts the stand-ins of stubs/ on
 * 127.0.0.1 and points the settings at them; Robolectric creates the manifest's Application; the
 * launcher activity starts, the main looper runs past the splash delay, and the screen that shows
 * is printed (its activity and the visible texts of its windows).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * These fields are static so other tests and helpers can reach the running servers; they stay
     * null until startStandIns() runs.
     */
    public static RestServer rest;
    public static OssServer oss;
    /** The activity on top, as Android would show it. */
    public static ActivityController<? extends Activity> shown;

    @Test
    public void run() throws Exception {
        startStandIns();
        try {
            launch();
            System.out.println(screen());
        } finally {
            stopStandIns();
        }
    }

    public static void startStandIns() throws Exception {
        // Port 0 lets each server take a free port, so separate runs do not collide.
        rest = new RestServer(0);
        oss = new OssServer(0);
        System.setProperty("ekou.api.url", rest.url());
        System.setProperty("ekou.oss.endpoint", oss.getEndpoint());
        System.setProperty("ekou.oss.public.url", oss.getEndpoint() + "/" + OssServer.PUBLIC_BUCKET + "/");
        System.setProperty("ekou.crash.url", rest.url() + "crash");
    }

    public static void stopStandIns() {
        rest.stop();
        oss.stop();
        // Clearing the properties keeps a later test in the same JVM from reaching servers that
        // have already stopped.
        System.clearProperty("ekou.api.url");
        System.clearProperty("ekou.oss.endpoint");
        System.clearProperty("ekou.oss.public.url");
        System.clearProperty("ekou.crash.url");
    }

    /** Starts the launcher activity and runs the main looper past the splash delay. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Android starts the manifest's providers with the process; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        // Cleared so the launcher activity opens with no previous activity to pause.
        shown = null;
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return idleFor(Duration.ofMillis(3500));
    }

    /** Runs the main looper for the time given and opens each activity started meanwhile. */
    public static Activity idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        // Because open() idles the looper, the activity it opens can start another one; the loop
        // takes intents in start order until none is left, and shown ends on the last one.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            open(next);
        }
        return shown.get();
    }

    static void open(Intent intent) {
        ActivityController<? extends Activity> previous = shown;
        try {
            // The class is loaded from the intent's component, so the intent must be explicit; the
            // activity receives a parcelled copy, not the intent object itself.
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), parcelled(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // This follows the usual lifecycle order: the old activity pauses, the new one is created
        // and resumed, then the old one stops, and it is destroyed only if it is finishing.
        if (previous != null) {
            previous.pause();
        }
        shown.setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        // Runs any work the new activity posted during setup before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A copy of the intent through a parcel, as Android hands it to the activity it starts. */
    public static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds the parcel so the intent is read back from the start; extras that cannot be
            // parcelled fail here instead of reaching the activity.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled in finally, so the parcel is released even if reading throws.
            parcel.recycle();
        }
    }

    /** The shown activity's class and the visible texts of every window on screen. */
    public static String screen() {
        Activity activity = shown.get();
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // the activity's window, and the dialogs and popups over it
            IBinder token = ((WindowManager.LayoutParams) root.getLayoutParams()).token;
            // A window is kept when its layout token is the activity's token (its own window) or
            // its decor view's window token (dialogs and popups attached to it); all other windows
            // are skipped.
            if (token == activity.getActivityToken() || token == activity.getWindow().getDecorView().getWindowToken()) {
                texts(root, out);
            }
        }
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        // isShown() is false when the view or any of its ancestors is hidden, so hidden subtrees
        // are skipped entirely.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit texts are TextViews as well, so they are printed here and are not
        // searched further.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // When the text is empty the hint is used, so an empty input field prints its
            // placeholder; when both are empty, nothing is printed.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append("  ").append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
