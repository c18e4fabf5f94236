/*
 * Checks the sizes that GameSettings derives from the board size, the starting layouts that
 * BoardState builds for 8, 10 and 12 squares in both orientations, and the preset ids that
 * MessageBoard.findVariantId returns.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.checkers.GameSettings;
import app.checkers.MessageBoard;

import org.junit.Test;

/** Start positions, the sizes derived from the board size, and the rule presets. */
public class BoardSetupTest {

    @Test
    public void startPositionsFillTheDarkSquaresOfEachSide() {
        // Each row holds the board size, the pieces per side and the expected pieceSize; for
        // example 10 gives 20 pieces, 4 rows of 5.
        int[][] sizes = {{8, 12, 10}, {10, 20, 8}, {12, 30, 6}};
        for (int[] size : sizes) {
            int n = size[0];
            for (boolean lightOnRight : new boolean[] {true, false}) {
                GameSettings settings = new GameSettings(2, 1, false, false, 2, n, lightOnRight, 1, true);
                // The square size is 710 / n, for example 88.75 on an 8 × 8 board, and it is
                // compared exactly.
                assertEquals(710f / n, settings.squareSize, 0);
                assertEquals(355f / n, settings.halfSquareSize, 0.001);
                assertEquals(size[1], settings.pieceOffset);
                assertEquals(size[2], settings.pieceSize);
                assertEquals(n - 1, settings.lastIndex);
                assertEquals(n - 2, settings.secondLastIndex);
                assertEquals(n - 1, settings.kingRow);
                // The piece count from settings is passed as BoardState's third argument.
                BoardState board = new BoardState(n, lightOnRight, settings.pieceOffset);
                assertEquals(size[1], board.onePieces);
                assertEquals(size[1], board.twoPieces);
                // The near-right square is light (empty) or dark (a piece) as the setting says.
                assertEquals(lightOnRight ? 'b' : '1', board.cells[0][n - 1]);
                int ones = 0;
                int twos = 0;
                for (int row = 0; row < n; row++) {
                    for (int col = 0; col < n; col++) {
                        char c = board.cells[row][col];
                        // With the light square on the right, a square is dark when row + col is
                        // even; for example, on an 8 × 8 board 0,7 gives 7, a light square.
                        boolean dark = (row + col) % 2 == (lightOnRight ? 0 : 1);
                        // The first player fills rows below n / 2 - 1 and the second rows above n
                        // / 2, so on 8 × 8 rows 0–2 and 5–7 are filled and rows 3–4 stay empty.
                        boolean home1 = row < n / 2 - 1;
                        boolean home2 = row > n / 2;
                        // The message names the size, orientation and square that failed.
                        assertEquals(n + " " + lightOnRight + " " + row + "," + col,
                            dark && home1 ? '1' : dark && home2 ? '2' : 'b', c);
                        ones += c == '1' ? 1 : 0;
                        twos += c == '2' ? 1 : 0;
                    }
                }
                assertEquals(size[1], ones);
                assertEquals(size[1], twos);
            }
        }
    }

    @Test
    public void presetsAreFoundByTheirRules() {
        MessageBoard board = MessageBoard.INSTANCE;
        assertEquals(2, board.findVariantId(10, true, 3, 3, true, false));
        assertEquals(3, board.findVariantId(8, true, 2, 1, false, false));
        assertEquals(4, board.findVariantId(8, true, 3, 3, true, false));
        assertEquals(5, board.findVariantId(8, true, 2, 3, true, true));
        assertEquals(6, board.findVariantId(8, true, 2, 2, false, false));
        assertEquals(7, board.findVariantId(8, true, 2, 3, false, false));
        assertEquals(8, board.findVariantId(12, true, 3, 3, true, false));
        assertEquals(9, board.findVariantId(8, false, 3, 3, true, false));
        // English rules with the light square on the left match no preset, so the id is 1.
        assertEquals(1, board.findVariantId(8, false, 2, 1, false, false));
        // This mixed rule set matches no preset either.
        assertEquals(1, board.findVariantId(8, true, 2, 3, true, false));
        // GameSettings works out its variantId from its own rules, so these Russian rules give 5.
        assertEquals(5, new GameSettings(2, 3, true, true, 2, 8, true, 1, true).variantId);
        assertTrue(board.variants.get(5).name.startsWith("Russian"));
    }
}
