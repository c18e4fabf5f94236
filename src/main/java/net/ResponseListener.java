/*
 * Callback with a finished request's URL, status, error, body and headers.
 */
package net;

import java.util.List;
import java.util.Map;

/**
 * Receives a network response.
 */
public interface ResponseListener {
    void onResponse(String url, int statusCode, Throwable error, byte[] body, Map<String, List<String>> headers);
}
