/*
 * Callback receiving one analytics event: its name and a Bundle of parameters.
 */
package analytics;

import android.os.Bundle;

/**
 * Receives analytics events.
 */
public interface AnalyticsListener {
    void onEvent(String name, Bundle params);
}
