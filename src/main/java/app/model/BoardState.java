/*
 * Holds one checkers position as a grid of cell codes plus two piece counters and a counter of
 * moves since the last capture. The copy constructor deep-copies the rows, so a search can change
 * a copy without touching the original. The second constructor lays out a start position.
 */
package app.model;

/**
 * A board position. cells[row][col] holds '1' and '2' for the two sides' men, 'm' and 'h' for
 * their kings and 'b' for an empty square; row 0 is the first side's near row.
 * A capture by the first side lowers onePieces and one by the second side lowers twoPieces, so
 * onePieces counts the second side's pieces left and twoPieces the first side's: 0 means that
 * side has lost.
 */
public class BoardState {
    public final char[][] cells;
    public int onePieces;
    public int twoPieces;
    public int movesSinceCapture;

    public BoardState(BoardState other) {
        this.cells = new char[other.cells.length][];
        for (int row = 0; row < other.cells.length; row++) {
            // Each row is cloned on its own; copying only the outer array would share rows with
            // other.
            this.cells[row] = other.cells[row].clone();
        }
        this.onePieces = other.onePieces;
        this.twoPieces = other.twoPieces;
        this.movesSinceCapture = other.movesSinceCapture;
    }

    /**
     * The start position: piecesPerSide '1' men on the dark squares from row 0 up and as many '2'
     * men from the last row down. With lightSquareOnRight the near-right square (0, last) is
     * light, so the dark squares are those with row + col even; otherwise those with it odd.
     */
    public BoardState(int boardSize, boolean lightSquareOnRight, int piecesPerSide) {
        this.cells = new char[boardSize][boardSize];
        // Example: boardSize 8, lightSquareOnRight true, 12 pieces gives darkParity 0. The '1' men
        // fill row 0 at columns 0, 2, 4, 6, row 1 at 1, 3, 5, 7 and row 2 at 0, 2, 4, 6. The '2'
        // men fill rows 7, 6 and 5 the same way. (0, 7) has 0 + 7 odd, so it stays light.
        int darkParity = lightSquareOnRight ? 0 : 1;
        int ones = 0;
        int twos = 0;
        for (int row = 0; row < boardSize; row++) {
            for (int col = 0; col < boardSize; col++) {
                // Every square starts empty, so any square not filled below reads 'b'.
                cells[row][col] = 'b';
            }
        }
        for (int row = 0; row < boardSize; row++) {
            for (int col = 0; col < boardSize; col++) {
                if ((row + col) % 2 == darkParity && ones < piecesPerSide) {
                    cells[row][col] = '1';
                    ones++;
                }
            }
        }
        for (int row = boardSize - 1; row >= 0; row--) {
            for (int col = 0; col < boardSize; col++) {
                if ((row + col) % 2 == darkParity && twos < piecesPerSide) {
                    cells[row][col] = '2';
                    twos++;
                }
            }
        }
        this.onePieces = piecesPerSide;
        this.twoPieces = piecesPerSide;
        this.movesSinceCapture = 0;
    }
}
