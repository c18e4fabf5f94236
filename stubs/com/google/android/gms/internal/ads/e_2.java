package com.google.android.gms.internal.ads;

/** Stand-in for a precondition helper: l(expression) throws IllegalArgumentException when it is false. */
public final class e_2 {
    private e_2() {
    }

    public static void l(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
