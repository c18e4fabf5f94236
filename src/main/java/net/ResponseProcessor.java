/*
 * Handles one network response: URL, status, error, body and headers.
 */
package net;

import java.util.List;
import java.util.Map;

/**
 * Processes a network response.
 */
public interface ResponseProcessor {
    void process(String url, int statusCode, Throwable error, byte[] body, Map<String, List<String>> headers);
}
