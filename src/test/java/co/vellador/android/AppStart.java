/*
 * Drives a launcher-style start under Robolectric: builds LaunchActivity from a MAIN/LAUNCHER
 * intent, takes the intent it started, builds MainActivity from that intent and prints the shown
 * class and the page its WebView last loaded. It asserts nothing, so it fails only if a step
 * throws.
 */
package co.vellador.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does and prints what it shows (README: start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // Robolectric does not start the next activity itself, so the recorded intent is replayed
        // by hand.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("shown: " + main.getClass().getName() + " (from " + launcher.getClass().getSimpleName() + ")");
        System.out.println("page: " + shadowOf(main.webView).getLastLoadedUrl());
    }
}
