/*
 * Immutable snapshot of rule options and derived board geometry. The primary constructor settles
 * the random choices for piece colour and first mover, computes sizes from the board size, and
 * then looks up a matching variant id through MessageBoard.INSTANCE. The Preferences constructor
 * reads stored values with defaults and passes null for the first mover, so that choice is always
 * a coin flip there.
 */
package app.checkers;

import com.badlogic.gdx.Preferences;

import java.util.Random;

public final class GameSettings
{
    public final int mustCapture;
    public final int flyingKings;
    public final boolean menCaptureBackwards;
    public final boolean kingContinuesCapture;
    public final int difficulty;
    public final int boardSize;
    public final boolean lightSquareOnRight;
    public final int p1PieceColor;
    public final boolean p1MovesFirst;

    public final int variantId;

    public final float squareSize;
    public final float halfSquareSize;
    public final int pieceSize;
    public final int pieceOffset;
    public final int lastIndex;
    public final int secondLastIndex;
    public final int kingRow;
    public final int boardMargin;

    public GameSettings(int mustCapture, int flyingKings, boolean menCaptureBackwards, boolean kingContinuesCapture,
                        int difficulty, int boardSize, boolean lightSquareOnRight, int p1PieceColor,
                        Boolean p1MovesFirstValue)
    {
        // options:
        this.mustCapture = mustCapture;
        this.flyingKings = flyingKings;
        this.menCaptureBackwards = menCaptureBackwards;
        this.kingContinuesCapture = kingContinuesCapture;
        this.difficulty = difficulty;
        this.boardSize = boardSize;
        this.lightSquareOnRight = lightSquareOnRight;
        // determine piece color of player 1
        if (p1PieceColor == 1 || p1PieceColor == 2)  // player chose 1 or 2?
            this.p1PieceColor = p1PieceColor;
        else if (new Random().nextBoolean())  // any other value picks a random color
            this.p1PieceColor = 1;
        else this.p1PieceColor = 2;
        // determine which player moves first
        this.p1MovesFirst = p1MovesFirstValue != null ? p1MovesFirstValue : new Random().nextBoolean();
        // calculations
        this.squareSize = 710f / boardSize;
        this.halfSquareSize = squareSize / 2;
        // 12 squares give 6, 10 give 8, and any other size, 8 included, gives 10.
        this.pieceSize = boardSize == 12 ? 6 : boardSize == 10 ? 8 : 10;
        // 8 squares give 3 * 4 = 12, 10 give 4 * 5 = 20, and 12 give 5 * 6 = 30; other sizes use
        // factor 3.
        this.pieceOffset = (boardSize == 12 ? 5 : boardSize == 10 ? 4 : 3) * (boardSize / 2);
        this.lastIndex = boardSize - 1;
        this.secondLastIndex = boardSize - 2;
        this.kingRow = boardSize - 1;
        // With 8 squares and flyingKings 1 this is 7 + 10 + 6 = 23; any other flyingKings value
        // adds 10 instead of 6.
        this.boardMargin = kingRow + 10 + (flyingKings == 1 ? 6 : 10);
        // Runs after every rule field is set; yields 1 when no known variant matches.
        this.variantId = MessageBoard.INSTANCE.findVariantId(boardSize, lightSquareOnRight, mustCapture, flyingKings, menCaptureBackwards, kingContinuesCapture);
    }
      
    public GameSettings(Preferences preferences)
    {
    	// The defaults give mustCapture 2, flyingKings 1, difficulty 2, 8 squares, light square on
    	// the right and colour code 1; key names must match those used when the settings are
    	// stored.
    	this(preferences.getInteger("mustCaptureInt", 2),
    		 preferences.getInteger("flyingKingsInt", 1),
    		 preferences.getBoolean("menCaptureBackwards", false),
    		 preferences.getBoolean("whenMenReachTheKingRowByCaptureHeCanContinueCaptureAsKingRussianRule", false),
    		 preferences.getInteger("difficulty", 2),
    		 preferences.getInteger("boardSize", 8),
    		 preferences.getBoolean("lightSquareOnPlayersNearRight", true),
    		 preferences.getInteger("p1PieceColor", 1),
    		 null);
    }
    
    /**
     * Colour code 2 counts as white, so code 1 is the other side.
     */
    public boolean playsWhite() {
        return  p1PieceColor == 2;
    }
}
