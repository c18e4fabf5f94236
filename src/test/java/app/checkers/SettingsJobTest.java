/*
 * Drives the settings screen through AppRunner as a user would: it picks a difficulty and a
 * colour, opens a variant's info page, chooses presets, edits custom rules, saves, then reads the
 * stored preferences back through GameSettings. The helper button finds the n-th visible
 * TextButton with a given text, and checked reads its toggle state. The steps depend on order:
 * Save leads to MenuScreen, reopening Settings shows the saved choices, and Back after a change
 * keeps the saved difficulty of 5.
 */
package app.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    /** The n-th (from 0) visible button with this text. */
    static Button button(AppRunner app, String text, int n) {
        for (Actor a : app.visibleActors()) {
            // The post-decrement runs only for buttons whose text matches, so n = 3 skips three
            // matches and returns the fourth.
            if (a instanceof TextButton && text.contentEquals(((TextButton) a).getText()) && n-- == 0) return (Button) a;
        }
        throw new AssertionError("no " + text + " on " + app.describe());
    }

    static boolean checked(AppRunner app, String text) {
        return button(app, text, 0).isChecked();
    }

    @Test
    public void settingsPagesPresetsCustomRulesSaveAndBack() {
        AppRunner app = new AppRunner(true);
        SettingsScreen settings = (SettingsScreen) app.screen();
        app.tap("5");
        app.tap("White");
        Actor tanzanian = app.find("Tanzanian");
        // The info button is the sibling that follows the preset in its parent, one z-index
        // higher.
        app.tap(tanzanian.getParent().getChildren().get(tanzanian.getZIndex() + 1)); // its info button
        assertEquals("Tanzanian", settings.variantNameLabel.getText().toString());
        app.back();
        assertTrue(checked(app, "English / American"));

        app.tap("Russian shashki");
        app.tap("Custom");
        assertTrue(checked(app, "8x8") && checked(app, "Anywhere"));
        app.tap("10x10");
        app.tap("Maximum");
        app.tap(button(app, "Off", 3)); // continue capture as king
        app.back();
        // After these edits the rules equal another preset's, so that preset shows as checked.
        assertTrue(checked(app, "International / Polish"));
        app.tap("Custom");
        // The saved values below show that this No turns lightSquareOnRight off, which fits no
        // preset, so Custom stays checked.
        app.tap("No");
        app.tap("Back");
        assertTrue(checked(app, "Custom"));
        app.tap("Save");
        assertTrue(app.screen() instanceof MenuScreen);
        // Save writes the "Settings" preferences, so a fresh GameSettings reads exactly what was
        // stored.
        GameSettings saved = new GameSettings(Gdx.app.getPreferences("Settings"));
        assertEquals(5, saved.difficulty);
        // 2 is the colour value stored after tapping White.
        assertEquals(2, saved.p1PieceColor);
        assertEquals(10, saved.boardSize);
        assertFalse(saved.lightSquareOnRight);
        assertEquals(3, saved.mustCapture);
        assertEquals(3, saved.flyingKings);
        assertTrue(saved.menCaptureBackwards);
        assertFalse(saved.kingContinuesCapture);

        app.tap("Settings");
        assertTrue(checked(app, "5") && checked(app, "White") && checked(app, "Custom"));
        app.tap("1");
        app.tap("Back");
        // Back leaves without saving, so the difficulty tapped as 1 is dropped and 5 remains.
        assertEquals(5, new GameSettings(Gdx.app.getPreferences("Settings")).difficulty);
        app.tap("Settings");
        // The system back on Settings returns to the menu just as the Back button does.
        app.back();
        assertTrue(app.screen() instanceof MenuScreen);
        app.stop();
    }
}
