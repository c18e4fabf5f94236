/*
 * Checks start-up over two AppRunner launches that share preferences. The first run opens
 * SettingsScreen and stores firstTimeAppRun as false, and the second run opens MenuScreen. The
 * test then follows the ad view: it is gone during a One Player game, visible again in the menu
 * after Exit, and shown on the Bluetooth screen.
 */
package app.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Test
    public void firstRunOpensSettingsThenTheMenuWithTheBannerOutsideGames() {
        AppRunner app = new AppRunner(true);
        assertTrue(app.screen() instanceof SettingsScreen);
        assertFalse(app.activity.getSharedPreferences("Settings", 0).getBoolean("firstTimeAppRun", true));
        app.stop();

        app = new AppRunner(true); // the flag saved by the first run now opens the menu
        assertTrue(app.screen() instanceof MenuScreen);
        View banner = ((InterstitialAdController) app.game().ads).adView;
        app.tap("One Player");
        // Visibility changes are posted to the Android main looper, so it is drained before each
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
        app.back();
        app.tap("Exit");
        ShadowLooper.idleMainLooper();
        assertTrue(app.screen() instanceof MenuScreen);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Hiding the banner first means that VISIBLE afterwards proves the Bluetooth screen showed
        // it, rather than the menu leaving it on.
        banner.setVisibility(View.GONE);
        // With the shadow adapter enabled, the Bluetooth button opens BluetoothScreen directly.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.tap("Bluetooth");
        ShadowLooper.idleMainLooper();
        assertTrue(app.screen() instanceof BluetoothScreen);
        assertEquals(View.VISIBLE, banner.getVisibility());
        app.stop();
    }
}
