package app.logging;

import android.util.Log;

public class BreadcrumbHandlerRegistrar implements BreadcrumbRegistry {
    @Override
    public void registerHandler(BreadcrumbHandler handler) {
        // Handlers are not registered here; the attempt is only logged.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}
