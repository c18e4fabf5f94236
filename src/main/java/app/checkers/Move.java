/*
 * Holds one immutable step of a turn, with a flag that tells a plain step from a jump. toString
 * gives the text form that is sent over Bluetooth.
 */
package app.checkers;

/**
 * One step of a turn: from a square to a square, and for a jump the square of the taken piece.
 */
public class Move {
    public final int fromRow;
    public final int fromCol;
    public final int toRow;
    public final int toCol;
    public final int jumpedRow;
    public final int jumpedCol;
    public final boolean isJump;

    public Move(int fromRow, int fromCol, int toRow, int toCol) {
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        // -1 marks that no square was jumped; isJump is false, so toString leaves these two fields
        // out.
        this.jumpedRow = -1;
        this.jumpedCol = -1;
        this.isJump = false;
    }

    public Move(int fromRow, int fromCol, int toRow, int toCol, int jumpedRow, int jumpedCol) {
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        this.jumpedRow = jumpedRow;
        this.jumpedCol = jumpedCol;
        this.isJump = true;
    }

    /**
     * The Bluetooth wire form: "fromRow-fromCol-toRow-toCol", followed by "-jumpedRow-jumpedCol"
     * for a jump, as the receiving side splits it on "-".
     */
    @Override
    public String toString() {
        // Example: new Move(2, 1, 4, 3, 3, 2) gives "2-1-4-3-3-2", while new Move(2, 1, 3, 2)
        // gives "2-1-3-2".
        String text = fromRow + "-" + fromCol + "-" + toRow + "-" + toCol;
        return isJump ? text + "-" + jumpedRow + "-" + jumpedCol : text;
    }
}
