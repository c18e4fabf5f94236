/*
 * Plays whole games on CheckersScreen through AppRunner. prefs writes the settings the menu reads,
 * open taps a menu button, and settle waits in real time until the board is at rest. position
 * overwrites the board so a test can reach a capture, crowning, win or draw in a few taps. tap
 * turns a board row and column into a screen point, and move taps a list of squares with a settle
 * after each. The tests then check scores, turn phases, analytics events, crash keys, the ad
 * counter and disposed textures.
 */
package app.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game board's jobs, run from the app's start: the host taps squares and, to reach an
 * ending fast, lays out a position on the board before its turn.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    static void prefs(AppRunner app, Object... keyValues) {
        // Written to the same "Settings" file the game reads when it opens a board.
        SharedPreferences.Editor editor = app.activity.getSharedPreferences("Settings", 0).edit();
        // Arguments come as key, value pairs; an odd count runs off the end of the array.
        for (int i = 0; i < keyValues.length; i += 2) {
            // Booleans go in as booleans and every other value is cast to Integer, so any other
            // type fails with a ClassCastException.
            if (keyValues[i + 1] instanceof Boolean) editor.putBoolean((String) keyValues[i], (Boolean) keyValues[i + 1]);
            else editor.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
        }
        // commit writes synchronously, so the next screen sees the values.
        editor.commit();
    }

    /** Frames in real time until no move is queued or moving and, against the computer, the player is to move. */
    static void settle(AppRunner app, CheckersScreen s) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            // Stops as soon as the screen is left or the state is no longer 1, or once nothing is
            // queued or animating and, in mode 1, it is the human's turn.
            if (app.screen() != s || s.state != 1
                || s.pendingMoves.isEmpty() && s.animatedMove == null && (s.gameMode != 1 || s.isHumanTurn())) return;
            Thread.sleep(10);
            app.frames(1);
        }
        // 600 rounds of a 10 ms sleep plus a frame without rest fail the test.
        fail("the board never came to rest");
    }

    static CheckersScreen open(AppRunner app, String button) throws InterruptedException {
        app.tap(button);
        // The cast fails if the button opened any other screen.
        CheckersScreen s = (CheckersScreen) app.screen();
        settle(app, s);
        return s;
    }

    /** Lays out a position, rows from the far row (top) down, '.' empty, with the first side to move. */
    static void position(CheckersScreen s, String... rows) {
        int n = rows.length;
        s.board.onePieces = 0;
        s.board.twoPieces = 0;
        for (int i = 0; i < n; i++) {
            // rows[0] goes to the highest index, so with 8 rows it becomes cells[7], and each '.'
            // is stored as 'b'.
            s.board.cells[n - 1 - i] = rows[i].replace('.', 'b').toCharArray();
            for (char c : s.board.cells[n - 1 - i]) {
                // Counts '2' and 'h' into onePieces and '1' and 'm' into twoPieces, starting from
                // 0 so the replaced board's pieces are forgotten.
                if (c == '2' || c == 'h') s.board.onePieces++;
                if (c == '1' || c == 'm') s.board.twoPieces++;
            }
        }
        // The capture counter and turn phase are reset and updateTurnState rerun, so play resumes
        // from a fresh turn on the new position.
        s.board.movesSinceCapture = 0;
        s.turnPhase = 1;
        s.updateTurnState();
    }

    static void tap(AppRunner app, CheckersScreen s, int row, int col) {
        float square = s.settings.squareSize;
        // Centre of the square: with squareSize 88.75, row 1, column 1 is x = 29 + 1.5 * 88.75 =
        // 162.125 and y = 1366 - (328 + 133.125) = 904.875.
        app.tapScreen(29 + (col + 0.5f) * square, 1366 - (328 + (row + 0.5f) * square));
    }

    static void move(AppRunner app, CheckersScreen s, int... squares) throws InterruptedException {
        // Squares come as row, column pairs; settling after each tap lets an animation or the
        // computer's reply finish before the next tap.
        for (int i = 0; i < squares.length; i += 2) {
            tap(app, s, squares[i], squares[i + 1]);
            settle(app, s);
        }
    }

    static int banner(AppRunner app) {
        // Idling the main looper first applies visibility changes posted to it; 8 is View.GONE and
        // 0 is View.VISIBLE.
        ShadowLooper.idleMainLooper();
        return ((InterstitialAdController) app.game().ads).adView.getVisibility();
    }

    @Test
    public void onePlayerAgainstTheComputer() throws Exception {
        AppRunner app = new AppRunner(false);
        // Stored before the menu opens the board, so the new screen picks both up, as the
        // difficulty assertion shows.
        prefs(app, "mustCaptureInt", 1, "difficulty", 3);
        CheckersScreen s = open(app, "One Player");
        assertEquals(3, s.settings.difficulty);
        boolean playerFirst = s.settings.p1MovesFirst;
        tap(app, s, 3, 3); // an empty square selects nothing
        assertEquals(1, s.turnPhase);
        // Leaves the player one man on (1, 1) and the computer men on (3, 3) and (7, 7).
        position(s,
            ".......2",
            "........",
            "........",
            "........",
            "...2....",
            "........",
            ".1......",
            "........");
        // The step from (1, 1) to (2, 2) puts the man beside the computer's on (3, 3), which jumps
        // it to (1, 1).
        move(app, s, 1, 1, 2, 2);
        // Captures are optional here: the computer takes the player's last piece rather than step.
        assertEquals('2', s.board.cells[1][1]);
        assertEquals(3, s.state);
        assertEquals(1, s.winner);
        assertEquals(1, s.player2Score);
        // This tap on the finished game starts the next one, and the score carries over.
        app.tapScreen(384, 100);
        settle(app, s);
        assertEquals(1, s.state);
        assertEquals(1, s.player2Score);
        // The next game is opened by the other side: the computer has moved first iff the player did last time.
        assertEquals(playerFirst, !"b2b2b2b2".equals(new String(s.board.cells[5])));
        // cells[2] holds the front row of '1' men in the new opening.
        assertEquals("1b1b1b1b", new String(s.board.cells[2]));
        app.stop();
    }

    @Test
    public void twoPlayersOnOneDevice() throws Exception {
        // Both messages are cleared so the null check below reflects this game only.
        MessageBoard.INSTANCE.statusMessage = null;
        MessageBoard.INSTANCE.hintMessage = null;
        AppRunner app = new AppRunner(false);
        CheckersScreen s = open(app, "Two Players");
        // The '1' men stand on (2, 4) and (1, 1), the '2' men on (4, 4) and (7, 1).
        position(s,
            ".2......",
            "........",
            "........",
            "....2...",
            "........",
            "....1...",
            ".1......",
            "........");
        // Side one steps from (2, 4) to (3, 3) beside (4, 4); side two then selects its man on (7,
        // 1).
        move(app, s, 2, 4, 3, 3, 7, 1);
        assertEquals(5, s.turnPhase);
        // Tapping (6, 2) only posts a hint and leaves the man on (7, 1).
        move(app, s, 6, 2); // a step while a capture is due
        assertEquals("Must Capture", MessageBoard.INSTANCE.hintMessage.text);
        assertNull(MessageBoard.INSTANCE.statusMessage);
        assertEquals('2', s.board.cells[7][1]);
        // (4, 4) jumps (3, 3) to (2, 2), and with the man on (1, 1) still open to capture, the
        // turn stays open in phase 6.
        move(app, s, 4, 4, 2, 2);
        assertEquals(6, s.turnPhase);
        // Jumping on over (1, 1) to (0, 0) crowns the man as 'h' and takes side one's last piece.
        move(app, s, 0, 0);
        assertEquals('h', s.board.cells[0][0]);
        assertEquals(3, s.state);
        assertEquals(1, s.winner);
        assertEquals(1, s.player2Score);
        app.stop();
    }

    @Test
    public void gameOverIsReportedAndEveryFourthGameShowsAnInterstitial() throws Exception {
        FirebaseAnalytics.events.clear();
        // Both are static and outlive each AppRunner, so they are reset for each test.
        x1.a_2.shown = 0;
        AppRunner app = new AppRunner(false);
        // Two games already played without an interstitial: this game raises the count to 3, and
        // the next one shows the ad.
        prefs(app, "gamePlayedWithoutInterstitialAd", 2);
        InterstitialAdController ads = (InterstitialAdController) app.game().ads;
        x1.a_2 loaded = ads.interstitialAd;
        CheckersScreen s = open(app, "One Player");
        position(s, "........", "........", "........", "........", "...2....", "..1.....", "........", "........");
        // The player's man on (2, 2) jumps the computer's last man on (3, 3).
        move(app, s, 2, 2, 4, 4);
        assertEquals(2, s.winner);
        assertEquals(1, s.player1Score);
        FirebaseAnalytics.Event event = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1);
        assertEquals("game_over_one_player", event.name);
        assertEquals("p2_lose", event.params.getString("game_over_status"));
        assertEquals("English / American", event.params.getString("game_variant"));
        assertEquals(2, event.params.getInt("difficulty"));
        assertEquals(3, app.activity.getSharedPreferences("Settings", 0).getInt("gamePlayedWithoutInterstitialAd", -1));
        assertEquals(0, x1.a_2.shown);

        app.tapScreen(384, 100);
        settle(app, s);
        position(s, ".......2", "........", "........", "........", "........", "........", "........", "1.......");
        // Starting at 40 makes the step below end the game as a draw, winner 3.
        s.board.movesSinceCapture = 40;
        move(app, s, 0, 0, 1, 1);
        assertEquals(3, s.winner);
        assertEquals(1, s.drawCount);
        Bundle params = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1).params;
        assertEquals("draw", params.getString("game_over_status"));
        ShadowLooper.idleMainLooper();
        // The ad shows once the main looper runs, the counter returns to 0, and a fresh
        // interstitial replaces the one shown.
        assertEquals(1, x1.a_2.shown);
        assertEquals(0, app.activity.getSharedPreferences("Settings", 0).getInt("gamePlayedWithoutInterstitialAd", -1));
        assertNotNull(ads.interstitialAd);
        assertNotSame(loaded, ads.interstitialAd);
        app.stop();
    }

    @Test
    public void backPausesTheGameWhichGoesOnOrExitsToTheMenu() throws Exception {
        AppRunner app = new AppRunner(false);
        CheckersScreen s = open(app, "One Player");
        // GONE (8) during play; after Exit it is VISIBLE (0) again.
        assertEquals(8, banner(app));
        // Back pauses the game into state 2 with the dimmer and "Paused" shown; the Back button
        // resumes it to state 1.
        app.back();
        assertTrue(app.texts().contains("Paused"));
        assertEquals(2, s.state);
        assertTrue(s.dimmer.isVisible());
        app.tap("Back");
        assertFalse(app.texts().contains("Paused"));
        assertFalse(s.dimmer.isVisible());
        assertEquals(1, s.state);
        tap(app, s, 2, 2);
        assertEquals(2, s.turnPhase);
        // The selection marker's colour shows, and its pixmap is freed once it is a texture.
        Pixmap marker = ((PixmapTextureData) s.selectTex.getTextureData()).consumePixmap();
        Field color = Pixmap.class.getDeclaredField("color");
        color.setAccessible(true);
        // Reads the private colour field and checks its low byte, the alpha in libGDX's RGBA8888
        // packing, is not zero.
        assertNotEquals(0, (int) color.get(marker) & 0xff);
        assertTrue(marker.isDisposed());
        app.back();
        app.tap("Exit");
        assertTrue(app.screen() instanceof MenuScreen);
        assertEquals(0, banner(app));
        Texture dimmer = ((TextureRegionDrawable) s.dimmer.getDrawable()).getRegion().getTexture();
        assertTrue(((PixmapTextureData) dimmer.getTextureData()).consumePixmap().isDisposed());
        // A handle of 0 shows each texture was disposed when the screen closed.
        for (Texture texture : new Texture[] {s.boardTex, s.arrowTex, dimmer}) {
            assertEquals(0, texture.getTextureObjectHandle());
        }
        app.stop();
    }

    @Test
    public void exitFromAPausedBluetoothGameTellsTheOtherDevice() throws Exception {
        AppRunner app = new AppRunner(false);
        shadowOf(BluetoothJobsTest.adapter()).setEnabled(true);
        app.tap("Bluetooth");
        BluetoothJobsTest.Peer peer = BluetoothJobsTest.incoming(app);
        BluetoothJobsTest.acceptGame(app, peer, "2-1-false-false-8-true-1-true");
        app.back();
        app.tap("Exit");
        // Exiting a paused Bluetooth game sends "state##exit" with its terminator to the other
        // device.
        assertEquals("state##exitTT", peer.received(app));
        assertTrue(app.screen() instanceof MenuScreen);
        app.stop();
    }

    @Test
    public void eachNewGameReportsItsRulesAsCrashKeys() throws Exception {
        Map<String, Object> keys = FirebaseCrashlytics.keys;
        // The crash-key map is static, so it is cleared before this app starts.
        keys.clear();
        AppRunner app = new AppRunner(false);
        // No mustCaptureInt is written, so MUST_CAPTURE 2 comes from the stored or default value.
        prefs(app, "flyingKingsInt", 3, "menCaptureBackwards", true, "difficulty", 4,
            "whenMenReachTheKingRowByCaptureHeCanContinueCaptureAsKingRussianRule", true);
        open(app, "Two Players");
        assertEquals(2, keys.get("GAME_MODE"));
        assertEquals(5, keys.get("GAME_VARIANT"));
        assertEquals(4, keys.get("DIFFICULTY"));
        assertEquals(8, keys.get("BOARD_SIZE"));
        assertEquals(true, keys.get("LIGHT_SQUARE_ON_PLAYERS_NEAR_RIGHT"));
        assertEquals(2, keys.get("MUST_CAPTURE"));
        assertEquals(3, keys.get("FLYING_KINGS"));
        assertEquals(true, keys.get("MEN_CAPTURE_BACKWARDS"));
        assertEquals(true, keys.get("WHEN_MEN_REACH_THE_KING_ROW_BY_CAPTURE_HE_CAN_CONTINUE_CAPTURE_AS_KING_RUSSIAN_RULE"));
        app.back();
        app.tap("Exit");
        // Changed between games: the next board must take the new size and rules and overwrite the
        // keys the first one set.
        prefs(app, "boardSize", 10, "mustCaptureInt", 3,
            "whenMenReachTheKingRowByCaptureHeCanContinueCaptureAsKingRussianRule", false);
        CheckersScreen s = open(app, "One Player");
        // A 10 board has 10 rows of cells.
        assertEquals(10, s.board.cells.length);
        assertEquals(1, keys.get("GAME_MODE"));
        assertEquals(2, keys.get("GAME_VARIANT"));
        assertEquals(10, keys.get("BOARD_SIZE"));
        assertEquals(false, keys.get("WHEN_MEN_REACH_THE_KING_ROW_BY_CAPTURE_HE_CAN_CONTINUE_CAPTURE_AS_KING_RUSSIAN_RULE"));
        app.stop();
    }
}
