/*
 * Checks the rule presets in the settings list and the lookup that maps rules back to a preset.
 * The first test taps each preset, compares the screen's six rule fields with the VariantInfo of
 * the selected variant, and opens its info page to compare names. The second test checks
 * MessageBoard.findVariantId in both directions: a preset's exact rules give its id, and changing
 * any one of the six rules gives a different id. scrollTo brings each preset into view so that the
 * tap reaches it.
 */
package app.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsPresetsTest {
    /**
     * These texts must equal the VariantInfo names, because the first test compares them with
     * v.name.
     */
    static final String[] PRESETS = {"International / Polish", "English / American", "Brazilian", "Russian shashki",
        "German dame", "Tanzanian", "Canadian", "Philippines derecha"};

    /** Scrolls the settings list so that the actor shows, as a drag would. */
    static void scrollTo(Actor actor) {
        // The loop walks every ancestor, so each enclosing ScrollPane is scrolled, not only the
        // nearest one.
        for (Actor p = actor; p != null; p = p.getParent()) {
            if (p instanceof ScrollPane) {
                ScrollPane pane = (ScrollPane) p;
                // scrollTo takes coordinates in the pane's content widget, so the actor's origin
                // is converted into that space first.
                Vector2 at = actor.localToActorCoordinates(pane.getActor(), new Vector2());
                pane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
                // Jumping the visual scroll to its target skips the smooth-scroll animation, so
                // the actor is in place before the tap.
                pane.updateVisualScroll();
            }
        }
    }

    @Test
    public void eachPresetButtonAndInfoButtonBelongsToItsVariant() {
        AppRunner app = new AppRunner(true);
        SettingsScreen settings = (SettingsScreen) app.screen();
        // Unsaved settings are the same defaults in Settings and in GameSettings: English / American.
        assertTrue(SettingsJobTest.checked(app, "English / American"));
        // Id 3 belongs to the English / American rules (8, true, 2, 1, false, false), so the
        // unsaved defaults agree on both sides.
        assertEquals(3, new GameSettings(Gdx.app.getPreferences("Settings")).variantId);
        for (String name : PRESETS) {
            Actor preset = app.find(name);
            scrollTo(preset);
            // One frame lets the layout apply the new scroll position before the tap is sent.
            app.frames(1);
            app.tap(preset);
            VariantInfo v = MessageBoard.INSTANCE.variants.get(settings.variant);
            assertEquals(name, v.name);
            // Joining the six values into one string makes a failure show every rule at once.
            assertEquals(v.boardSize + " " + v.lightSquareOnNearRight + " " + v.mustCapture + " " + v.flyingKings + " "
                    + v.menCaptureBackwards + " " + v.continueCaptureAsKing,
                settings.boardSize + " " + settings.lightSquareOnNearRight + " " + settings.mustCapture + " " + settings.flyingKings
                    + " " + settings.menCaptureBackwards + " " + settings.continueCaptureAsKing);
            app.tap(preset.getParent().getChildren().get(preset.getZIndex() + 1));
            assertEquals(name, settings.variantNameLabel.getText().toString());
            // Back returns to the list, so the next preset can be found and tapped.
            app.tap("Back");
        }
        app.stop();
    }

    @Test
    public void findVariantIdMatchesAllSixRulesOfEachPreset() {
        MessageBoard board = MessageBoard.INSTANCE;
        for (Map.Entry<Integer, VariantInfo> e : board.variants.entrySet()) {
            VariantInfo v = e.getValue();
            int id = e.getKey();
            assertEquals(id, board.findVariantId(v.boardSize, v.lightSquareOnNearRight, v.mustCapture, v.flyingKings, v.menCaptureBackwards, v.continueCaptureAsKing));
            // Adding 2 moves to the next board size, for example 8 to 10, which must no longer
            // match the same preset.
            assertNotEquals(id, board.findVariantId(v.boardSize + 2, v.lightSquareOnNearRight, v.mustCapture, v.flyingKings, v.menCaptureBackwards, v.continueCaptureAsKing));
            assertNotEquals(id, board.findVariantId(v.boardSize, !v.lightSquareOnNearRight, v.mustCapture, v.flyingKings, v.menCaptureBackwards, v.continueCaptureAsKing));
            // mustCapture % 3 + 1 maps 1 to 2, 2 to 3 and 3 to 1, so the value always changes and
            // stays within 1 to 3.
            assertNotEquals(id, board.findVariantId(v.boardSize, v.lightSquareOnNearRight, v.mustCapture % 3 + 1, v.flyingKings, v.menCaptureBackwards, v.continueCaptureAsKing));
            assertNotEquals(id, board.findVariantId(v.boardSize, v.lightSquareOnNearRight, v.mustCapture, v.flyingKings % 3 + 1, v.menCaptureBackwards, v.continueCaptureAsKing));
            assertNotEquals(id, board.findVariantId(v.boardSize, v.lightSquareOnNearRight, v.mustCapture, v.flyingKings, !v.menCaptureBackwards, v.continueCaptureAsKing));
            assertNotEquals(id, board.findVariantId(v.boardSize, v.lightSquareOnNearRight, v.mustCapture, v.flyingKings, v.menCaptureBackwards, !v.continueCaptureAsKing));
        }
        // The test expects id 1 for this rule set, which has mustCapture 1.
        assertEquals(1, board.findVariantId(8, true, 1, 1, false, false));
    }
}
