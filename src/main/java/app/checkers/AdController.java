package app.checkers;

/**
 * The ads controller the Game is given.
 */
public interface AdController {
}
