package app.checkers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Picks the first side's move when the computer plays both sides, by scoring each move sequence
 * and choosing one of the best: the mirror of AiMoveRunnable.
 */
public class AiJumpRunnable implements Runnable {
    public final CheckersScreen board;

    public AiJumpRunnable(CheckersScreen board) {
        this.board = board;
    }

    @Override
    public void run() {
        CheckersScreen board = this.board;
        Objects.requireNonNull(board);
        ArrayList bestMoves = new ArrayList<>();
        int searchDepth = board.getSearchDepth();
        int bestScore = -2147483647;
        // Keep every move sequence with the best score and pick one of them at random.
        for (List<Move> moves : (ArrayList<List<Move>>) (ArrayList) board.rules.movesFirst(board.board)) {
            // Unlike AiMoveRunnable, each result is scored with alphaBetaMax, whose next ply is the
            // second side minimising.
            int score = board.alphaBetaMax(board.rules.applyPath(board.board, moves), searchDepth, -2147483647, 2147483646, false);
            if (score > bestScore) {
                bestScore = score;
                bestMoves = new ArrayList<>();
                bestMoves.add(moves);
            } else if (score == bestScore) {
                bestMoves.add(moves);
            }
        }
        // Needs at least one jump sequence: with none, nextInt(0) throws IllegalArgumentException.
        board.pendingMoves.addAll((Collection) bestMoves.get(new Random().nextInt(bestMoves.size())));
    }
}
