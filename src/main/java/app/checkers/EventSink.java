package app.checkers;

/**
 * The platform services (analytics, crash keys, version code) the Game is given.
 */
public interface EventSink {
}
