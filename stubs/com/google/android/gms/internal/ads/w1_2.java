package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads payload listener: c(payload) is handed each payload. */
public interface w1_2 {
    void c(Object payload);
}
