/*
 * Bundles one preset's name with its board and rule settings as plain final fields. Nothing is
 * checked, so every value is stored as given. mustCapture and flyingKings are ints, not booleans.
 */
package app.checkers;

/**
 * A named rule preset, as MessageBoard registers them.
 */
public class VariantInfo {
    public final String name;
    public final int boardSize;
    public final boolean lightSquareOnNearRight;
    public final int mustCapture;
    public final int flyingKings;
    public final boolean menCaptureBackwards;
    public final boolean continueCaptureAsKing;

    public VariantInfo(String name, int boardSize, boolean lightSquareOnNearRight, int mustCapture, int flyingKings,
                       boolean menCaptureBackwards, boolean continueCaptureAsKing) {
        this.name = name;
        this.boardSize = boardSize;
        this.lightSquareOnNearRight = lightSquareOnNearRight;
        this.mustCapture = mustCapture;
        this.flyingKings = flyingKings;
        this.menCaptureBackwards = menCaptureBackwards;
        this.continueCaptureAsKing = continueCaptureAsKing;
    }
}
