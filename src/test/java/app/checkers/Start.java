/*
 * Starts the app through AppRunner, then prints the screen description and whether the ad view is
 * visible.
 */
package app.checkers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app as a user does and prints what it shows
 * (-DfirstRun=false for a later run).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Any value other than "false", including a missing property, starts the app as a first
        // run.
        AppRunner app = new AppRunner(!"false".equals(System.getProperty("firstRun")));
        System.out.println(app.describe());
        System.out.println("banner visible: " + (app.game().ads instanceof InterstitialAdController
            && ((InterstitialAdController) app.game().ads).adView.getVisibility() == 0));
        app.stop();
    }
}
