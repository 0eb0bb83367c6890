/*
 * Launches the app the way the system would and prints the screen and dialog the user would see
 * first. It starts a local server, points the app at it through a system property, builds the
 * manifest's launcher activity, advances the clock and, if the splash started another activity,
 * builds that one too. print and texts walk each window's view tree and write its visible texts to
 * standard output.
 */
package com.ralmedor.calculatorandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the server stand-in on loopback, the manifest's launcher
 * activity, the splash's one-second wait; then prints the screen that shows. Not a test: run it with
 * mvn -B test -Plaunch.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port, read back with port().
        AppServer server = AppServer.start(0);
        // Set before any activity is built, so the first request already goes to this server.
        System.setProperty("xxbasenet.host", "http://127.0.0.1:" + server.port());
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // setup runs the activity through create, start and resume, as a real launch would.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            print("started", activity);
            // 1100 ms is the one-second splash delay plus 100 ms of slack, so the splash's posted
            // start runs.
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Null when the splash started nothing; the first activity then stays the one shown.
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                print("then shows", activity);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog closed earlier is not printed.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog over it:");
                texts(dialog.getWindow().getDecorView(), "  ");
            }
        } finally {
            // Stopped even when a step throws, so the port is freed.
            server.stop();
        }
    }

    private static void print(String what, Activity activity) {
        System.out.println(what + ": " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), "  ");
    }

    // The text of every visible TextView, with its id name where it has one.
    private static void texts(View view, String indent) {
        // A hidden view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Views without an id have a non-positive one, for which a resource name lookup would
            // fail, so only their text is printed.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + " " : "";
            System.out.println(indent + id + "\"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in tree order.
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
