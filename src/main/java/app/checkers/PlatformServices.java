/*
 * Bridges the game to the Android activity and Firebase. The constructor keeps the launcher
 * activity and obtains an analytics instance, the property setters attach custom keys to crash
 * reports, and getVersionCode reads the installed package's version.
 */
package app.checkers;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yahapps.checkers.AndroidLauncher;

public class PlatformServices implements EventSink
{
    public final AndroidLauncher activity;
    public final FirebaseAnalytics analytics;

    public void setIntProperty(String name, int value) {
    	// Setting the same name again replaces the earlier value.
    	FirebaseCrashlytics.getInstance().setCustomKey(name, value);
    }

    public void setBooleanProperty(String name, boolean value) {
    	FirebaseCrashlytics.getInstance().setCustomKey(name, value);
    }

    public PlatformServices(final AndroidLauncher activity)
    {
        this.activity = activity;
        this.analytics = FirebaseAnalytics.getInstance(activity);
    }

    public int getVersionCode()
    {
        try
        {
            // Any exception from the package lookup falls through to 0, so a failed lookup looks
            // like version 0.
            return this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode;
        }
        catch (Exception ignored)
        {
        }
        return 0;
    }
    
}
