/*
 * Lays out positions on a one-player board and runs the computer's move search synchronously,
 * reading its choice from the queued pending moves.
 */
package app.checkers;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The computer's search on a game board of the running app. */
@RunWith(RobolectricTestRunner.class)
public class ComputerPlayerTest {

    static String chosen(List<Move> moves) {
        StringBuilder text = new StringBuilder();
        // Renders each move as "fromRow,fromCol>toRow,toCol", separated by spaces.
        for (Move m : moves) text.append(m.fromRow).append(',').append(m.fromCol).append('>').append(m.toRow).append(',').append(m.toCol).append(' ');
        return text.toString().trim();
    }

    @Test
    public void theComputerTakesTheWinningCaptureAndKeepsItsMenSafe() {
        AppRunner app = new AppRunner(false);
        // Optional captures, difficulty 3 (one ply of look-ahead).
        CheckersScreen s = new CheckersScreen(app.game(), 2, new GameSettings(1, 1, false, false, 3, 8, true, 1, true));
        GameJobsTest.position(s,
            ".......2",
            "........",
            "........",
            "........",
            "...2....",
            "..1.....",
            "........",
            "........");
        // Runs on the test thread, so the pending moves are set when it returns.
        new AiMoveRunnable(s).run();
        // rows[4] becomes cells[3]: the '2' on (3, 3) jumps the '1' on (2, 2) to (1, 1).
        assertEquals("3,3>1,1", chosen(s.pendingMoves));
        s.pendingMoves.clear();
        // Every step but one lets the player take a man.
        GameJobsTest.position(s,
            "........",
            "........",
            "........",
            "2...2...",
            "........",
            "..1.....",
            "........",
            "........");
        new AiMoveRunnable(s).run();
        // After (4, 0) to (3, 1) or (4, 4) to (3, 3), the '1' on (2, 2) could jump; only (4, 4) to
        // (3, 5) is out of reach.
        assertEquals("4,4>3,5", chosen(s.pendingMoves));
        app.stop();
    }
}
