package app.checkers;

/**
 * The Bluetooth connection the Game is given.
 */
public interface ConnectionSink {
}
