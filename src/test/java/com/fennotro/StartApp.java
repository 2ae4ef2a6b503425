/*
 * Launches MainActivity and then follows the app from screen to screen. On each of up to three
 * passes it waits for the current activity to start another one, prints the current screen's text
 * and any dialog that is showing, and builds the next activity from the started intent. The walk
 * stops early when nothing starts within three seconds or when the started intent names no
 * component.
 */
package com.fennotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): launches the manifest's launcher activity against the backend
 * stand-in, follows the screens it opens, and prints what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("Backend stand-in at " + SERVER.baseUrl);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int screens = 0; screens < 3; screens++) {
            // Each screen gets its own three-second deadline; the loop below leaves only once an
            // activity has been started or the deadline has passed.
            long end = System.currentTimeMillis() + 3000;
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
            }
            print(activity);
            // A null intent means the screen opened nothing. An intent without a component is
            // aimed outside the app, so it is reported and also ends the walk.
            if (next == null || next.getComponent() == null) {
                if (next != null) {
                    System.out.println("(opened outside the app: " + next + ")");
                }
                break;
            }
            // The activity built on the third pass is never printed, because the loop ends first.
            activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Resolves the explicit component's class by name; a class that can't be found becomes
            // an IllegalStateException, which fails the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(screenText(activity.getWindow().getDecorView()));
        // Only the most recently created dialog is checked, and it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog ---");
            System.out.print(screenText(dialog.getWindow().getDecorView()));
        }
    }
}
