package w1;

import android.util.Log;

/** Stand-in for the Google Mobile Ads error logger: writes the message to the Android log. */
public final class r0_2 {
    private r0_2() {
    }

    public static void C(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
