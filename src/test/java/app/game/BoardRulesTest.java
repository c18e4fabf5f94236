/*
 * Tests BoardRules move generation on hand-drawn positions: steps for men and kings, capture
 * chains filtered by mustCapture, backward captures, flying kings, crowning during a capture, and
 * the draw and loss checks. board turns text rows into a BoardState and counts the pieces, while
 * paths and targets render move lists as strings so that both the moves and their order are
 * checked. rules builds an 8 × 8 board with the light square on the right, varying only the four
 * capture settings. The first player moves the '1' and 'm' pieces from row 0 upward.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.checkers.GameSettings;
import app.checkers.Move;
import app.model.BoardState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules on an 8 x 8 board; positions are written from the far row (7) down, '.' empty. */
public class BoardRulesTest {

    static BoardRules rules(int mustCapture, int flyingKings, boolean menCaptureBackwards, boolean continueAsKing) {
        return new BoardRules(new GameSettings(mustCapture, flyingKings, menCaptureBackwards, continueAsKing, 2, 8, true, 1, true));
    }

    static BoardState board(String... rows) {
        BoardState state = new BoardState(8, true, 0);
        for (int i = 0; i < 8; i++) {
            // rows[0] is the far row, so row i is stored in cells[7 - i], and '.' becomes 'b', the
            // empty mark.
            state.cells[7 - i] = rows[i].replace('.', 'b').toCharArray();
            for (char c : state.cells[7 - i]) {
                // onePieces counts '2' and 'h', and twoPieces counts '1' and 'm'; this is the same
                // pairing applyPath uses when '1' captures '2' below.
                if (c == '2' || c == 'h') state.onePieces++;
                if (c == '1' || c == 'm') state.twoPieces++;
            }
        }
        return state;
    }

    /** Each path as "r,c>r,c>..." in the order found. */
    static String paths(List<List<Move>> paths) {
        StringBuilder text = new StringBuilder();
        for (List<Move> path : paths) {
            // The start square is written once, then each move adds its landing square, so a chain
            // reads 0,4>2,6>4,4.
            text.append(' ').append(path.get(0).fromRow).append(',').append(path.get(0).fromCol);
            for (Move m : path) text.append('>').append(m.toRow).append(',').append(m.toCol);
        }
        return text.toString().trim();
    }

    static String targets(List<Move> moves) {
        List<List<Move>> paths = new ArrayList<>();
        // Each single move becomes a one-move path, so the steps share the same format.
        for (Move m : moves) paths.add(List.of(m));
        return paths(paths);
    }

    @Test
    public void menStepForwardKingsStepOrSlideEveryWay() {
        BoardState state = board(
            "........",
            "........",
            ".....2..",
            "........",
            "...m....",
            "..1.....",
            "........",
            "........");
        BoardRules rules = rules(2, 1, false, false);
        // The man at 2,2 can step to 3,1 only, because 3,3 holds the king.
        assertEquals("2,2>3,1", targets(rules.getSteps(state, 2, 2)));
        assertEquals("5,5>4,6 5,5>4,4", targets(rules.getSteps(state, 5, 5)));
        assertEquals("3,3>4,4 3,3>4,2 3,3>2,4", targets(rules.getSteps(state, 3, 3)));
        // With flyingKings 3 the king slides: 4,4 only (5,5 is taken), 4,2 5,1 6,0, and 2,4 1,5
        // 0,6, with none toward its own man at 2,2, so 1 + 3 + 3 = 7 moves.
        assertEquals(7, rules(2, 3, false, false).getSteps(state, 3, 3).size());
    }

    @Test
    public void capturesChainAndAreMandatoryAndMaximalBySettings() {
        BoardState state = board(
            "........",
            "........",
            "........",
            "........",
            "...2.2..",
            "..1.....",
            ".....2..",
            "....1...");
        // mustCapture 1 also offers the plain steps, 2 keeps only captures, and 3 keeps only the
        // longest chain, which takes 1,5 and then 3,5.
        assertEquals("0,4>2,6>4,4 0,4>1,3 2,2>4,4 2,2>3,1", paths(rules(1, 1, false, false).movesFirst(state)));
        assertEquals("0,4>2,6>4,4 2,2>4,4", paths(rules(2, 1, false, false).movesFirst(state)));
        BoardRules rules = rules(3, 1, false, false);
        assertEquals("0,4>2,6>4,4", paths(rules.movesFirst(state)));
        // applyPath returns a new state and leaves state unchanged, as the count of 3 below shows.
        BoardState after = rules.applyPath(state, rules.movesFirst(state).get(0));
        assertEquals(1, after.onePieces);
        assertEquals(3, state.onePieces);
        assertEquals("bbbb1bbb", new String(after.cells[4]));
        // The start square on row 0 and the captured man at 1,5 are both cleared.
        assertEquals("bbbbbbbb", new String(after.cells[0]));
        assertEquals("bbbbbbbb", new String(after.cells[1]));
    }

    @Test
    public void menCaptureBackwardsOnlyWhenTheRulesSaySo() {
        BoardState state = board(
            "........",
            "........",
            "........",
            "....1...",
            "...2....",
            "........",
            "........",
            "........");
        assertEquals("4,4>2,2", paths(rules(2, 1, true, false).movesFirst(state)));
        assertEquals("3,3>5,5", paths(rules(2, 1, true, false).movesSecond(state)));
        // Without backward captures each man can only step forward: up for '1' and down for '2'.
        assertEquals("4,4>5,5 4,4>5,3", paths(rules(2, 1, false, false).movesFirst(state)));
        assertEquals("3,3>2,4 3,3>2,2", paths(rules(2, 1, false, false).movesSecond(state)));
    }

    @Test
    public void flyingKingsCaptureFromAfarAndLandNextOrAnywhere() {
        BoardState state = board(
            "........",
            "........",
            "........",
            "........",
            "........",
            "..2.....",
            "........",
            "m.......");
        // With flyingKings 1 the '2' at 2,2 is not adjacent, so the king can only step.
        assertEquals("0,0>1,1", paths(rules(2, 1, false, false).movesFirst(state)));
        assertEquals("0,0>3,3", paths(rules(2, 2, false, false).movesFirst(state)));
        // Setting 3 lets the king land on any empty square beyond the captured man.
        assertEquals("0,0>3,3 0,0>4,4 0,0>5,5 0,0>6,6 0,0>7,7", paths(rules(2, 3, false, false).movesFirst(state)));
        state.cells[3][3] = '2';
        // Two men in a row on the diagonal block the capture, and with no chain found the result
        // is null.
        assertNull(rules(2, 3, false, false).findCaptureChains(state, null, 0, 0));
    }

    @Test
    public void aManCrownedByCaptureStopsOrGoesOnAsKing() {
        BoardState state = board(
            "........",
            "..2.2...",
            ".1......",
            "........",
            "........",
            "........",
            "........",
            "........");
        BoardRules stops = rules(2, 1, false, false);
        assertEquals("5,1>7,3", paths(stops.movesFirst(state)));
        // The capture ends on row 7, so the man is crowned and the chain stops there.
        assertEquals('m', stops.applyPath(state, stops.movesFirst(state).get(0)).cells[7][3]);
        BoardRules goesOn = rules(2, 1, false, true);
        // continueAsKing lets the newly crowned king capture on from 7,3 over 6,4.
        assertEquals("5,1>7,3>5,5", paths(goesOn.movesFirst(state)));
        assertEquals('m', goesOn.applyPath(state, goesOn.movesFirst(state).get(0)).cells[5][5]);
        // Men that capture backwards pass the king row as men when the capture goes on.
        BoardRules passes = rules(2, 1, true, false);
        assertEquals("5,1>7,3>5,5", paths(passes.movesFirst(state)));
        // The capture goes on backward, so the piece leaves the king row and ends as a man.
        assertEquals('1', passes.applyPath(state, passes.movesFirst(state).get(0)).cells[5][5]);
    }

    @Test
    public void fortyMovesWithoutCaptureDrawAndNoMoveLoses() {
        BoardRules rules = rules(2, 1, false, false);
        BoardState state = board(
            ".......2",
            "........",
            "........",
            "........",
            "........",
            "..2.....",
            ".2......",
            "1.......");
        // At 40 there is no draw yet; one more step without a capture turns isDraw true.
        state.movesSinceCapture = 40;
        assertFalse(rules.isDraw(state));
        assertTrue(rules.isDraw(rules.applyPath(state, List.of(new Move(7, 7, 6, 6)))));
        // The man at 0,0 is blocked, since 1,1 is taken and the jump square 2,2 is also taken, so
        // the first player has no move.
        assertTrue(rules.firstLost(state));
        assertFalse(rules.secondLost(state));
        assertEquals(10000, rules.evaluate(state));
        // Emptying 2,2 opens the jump over 1,1, and onePieces is lowered to match the board.
        state.cells[2][2] = 'b';
        state.onePieces--;
        assertFalse(rules.firstLost(state));
        // The six-argument Move names the captured square 1,1, which resets the counter and drops
        // onePieces from 2 to 1.
        BoardState after = rules.applyPath(state, List.of(new Move(0, 0, 2, 2, 1, 1)));
        assertEquals(0, after.movesSinceCapture);
        assertEquals(1, after.onePieces);
        after.cells[7][7] = 'b';
        // With no '2' left on the board, secondLost is true even though onePieces still reads 1.
        assertTrue(rules.secondLost(after));
        state.twoPieces = 0;
        // A twoPieces of 0 makes firstLost true although the man at 0,0 still has its jump.
        assertTrue(rules.firstLost(state));
    }
}
