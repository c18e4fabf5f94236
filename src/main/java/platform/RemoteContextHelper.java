/*
 * Builds a Context for the com.google.android.gms package with CONTEXT_IGNORE_SECURITY. When the
 * package is absent, the NameNotFoundException becomes a null return that callers must check.
 */
package platform;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Opens the Google Play services package's context.
 */
public final class RemoteContextHelper {
    /**
     * Returns null when Google Play services is not installed.
     */
    public static Context getRemoteContext(Context context) {
        try {
            return context.createPackageContext("com.google.android.gms", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
