/*
 * Runs one search for the first side when the computer plays both sides: each legal move sequence
 * from screen.rules.movesFirst is applied to the board, scored by screen.alphaBetaMax at the
 * screen's search depth, and one of the top-scoring sequences is chosen at random and appended to
 * screen.pendingMoves.
 */
package app.checkers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Picks the first side's move when the computer plays both sides, by scoring each move sequence
 * and choosing one of the best: the mirror of AiMoveRunnable.
 */
public class AiFirstSideRunnable implements Runnable {
    public final CheckersScreen screen;

    public AiFirstSideRunnable(CheckersScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        List<List<Move>> bestMoves = new ArrayList<>();
        int searchDepth = screen.getSearchDepth();
        // Starts below every score but one: a sequence scoring exactly -2147483647 still joins the
        // empty list through the equal branch.
        int bestScore = -2147483647;
        // Keep every move sequence with the best score and pick one of them at random.
        for (List<Move> moves : screen.rules.movesFirst(screen.board)) {
            // Unlike AiMoveRunnable, each result is scored with alphaBetaMax, whose next ply is the
            // second side minimising.
            int score = screen.alphaBetaMax(screen.rules.applyPath(screen.board, moves), searchDepth, -2147483647, 2147483646, false);
            if (score > bestScore) {
                bestScore = score;
                bestMoves = new ArrayList<>();
                bestMoves.add(moves);
            } else if (score == bestScore) {
                bestMoves.add(moves);
            }
        }
        // Needs at least one move sequence: with none, nextInt(0) throws IllegalArgumentException.
        screen.pendingMoves.addAll(bestMoves.get(new Random().nextInt(bestMoves.size())));
    }
}
