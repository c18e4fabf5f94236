/*
 * Callback invoked with each Payload handed to it.
 */
package common;

/**
 * Receives payloads.
 */
public interface PayloadListener {
    void onPayload(Payload payload);
}
