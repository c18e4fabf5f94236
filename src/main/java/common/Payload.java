package common;

/**
 * A payload handed to a PayloadListener.
 */
public interface Payload {
}
