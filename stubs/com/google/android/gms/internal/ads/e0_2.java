package com.google.android.gms.internal.ads;

import o2.zl;

/**
 * Stand-in for the Google Mobile Ads banner view's delegate: no ad network. i is the banner's
 * ad manager that the banner runnables pause and resume.
 */
public class e0_2 {
    public zl i = new zl();
}
