/*
 * Walks the main menu. It checks that the logo lies within the stage bounds, that One Player and
 * Two Players open boards with the saved difficulty and size, and that Settings shows the saved
 * difficulty. The share and rate icons must start the right intents, with rate falling back to the
 * web page when no store app resolves. Back on the menu must exit the process; System.exit is
 * caught by a temporary SecurityManager that is restored in finally.
 */
package app.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuJobTest {
    @Test
    public void menuButtonsOpenTheirScreensShareRateAndLeave() {
        AppRunner app = new AppRunner(false);
        Actor logo = null;
        // The logo is the Image whose texture is the game's piecesImage; if none is visible, logo
        // stays null and the next line throws.
        for (Actor a : app.visibleActors()) {
            if (a instanceof Image && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getTexture() == app.game().piecesImage) logo = a;
        }
        Vector2 corner = logo.localToStageCoordinates(new Vector2(logo.getWidth(), logo.getHeight()));
        // Its top-right corner in stage coordinates must lie within 768 by 1366.
        assertTrue(corner.x <= 768 && corner.y <= 1366); // the logo shows in its place on the menu
        // Stored before any board opens, so both modes and the settings screen read difficulty 4
        // and board size 10.
        app.activity.getSharedPreferences("Settings", 0).edit().putInt("difficulty", 4).putInt("boardSize", 10).commit();
        for (int mode = 1; mode <= 2; mode++) {
            app.tap(mode == 1 ? "One Player" : "Two Players");
            CheckersScreen game = (CheckersScreen) app.screen();
            assertEquals(mode, game.gameMode);
            assertEquals(4, game.settings.difficulty);
            assertEquals(10, game.settings.boardSize);
            app.back();
            // Back pauses the board, and Exit returns to the menu for the next mode.
            app.tap("Exit");
        }
        app.tap("Settings");
        assertEquals(4, ((SettingsScreen) app.screen()).difficulty);
        app.back();

        List<Actor> icons = new ArrayList<>();
        for (Actor a : app.visibleActors()) {
            // Index 0 turns out to be share and index 1 rate, as the intents below show.
            if (a instanceof ImageButton) icons.add(a);
        }
        app.tap(icons.get(0));
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text send intent.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        app.tap(icons.get(1));
        assertEquals("market://details?id=com.yahapps.checkers", shadowOf(app.activity).getNextStartedActivity().getDataString());

        // Without a store app the star opens the web page.
        String web = "http://play.google.com/store/apps/details?id=com.yahapps.checkers";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, starting an intent that no activity resolves throws, so only
        // the web view intent registered above can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app.tap(icons.get(1));
        assertEquals(web, shadowOf(app.activity).getNextStartedActivity().getDataString());

        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed, so restoring the old manager in finally is not refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Turns System.exit into an exception carrying the status, so the test keeps running
            // and can check that it was 0.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            app.back();
            fail("BACK on the menu must leave the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        app.stop();
    }
}
