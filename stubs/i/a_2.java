package i;

import android.content.Context;

/** Stand-in for the androidx context permission helper: hands on to Context.checkSelfPermission. */
public final class a_2 {
    private a_2() {
    }

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
