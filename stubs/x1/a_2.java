package x1;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial: no ad network. A load delivers a new ad at
 * once through the load callback; showing it counts the show in {@link #shown} and reports it
 * closed through the full-screen callback.
 */
public class a_2 {
    /** Number of interstitials shown in this process. */
    public static int shown;
    private p1.i_2 callback;

    public static void a(Context context, String adUnitId, p1.d_2 request, b_2 loadCallback) {
        loadCallback.b(new a_2());
    }

    public void b(p1.i_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        shown++;
        callback.a();
    }
}
