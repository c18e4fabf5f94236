/*
 * Shows the banner: on adView's m field it calls g() on the i field when that is set, logs any
 * RemoteException through r0_2.C, and then sets the view to VISIBLE.
 */
package app.checkers;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.e0_2;

import java.util.Objects;

import o2.zl;

import w1.r0_2;

public class BannerShowRunnable implements Runnable {
    public final InterstitialAdController controller;

    public BannerShowRunnable(InterstitialAdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        e0_2 adViewDelegate = this.controller.adView.m;
        // Throws NullPointerException before the view is touched if adView.m is null.
        Objects.requireNonNull(adViewDelegate);
        try {
            if (false) {
                throw (RemoteException) null;
            }
            zl adManager = adViewDelegate.i;
            if (adManager != null) {
                adManager.g();
            }
        } catch (RemoteException e) {
            r0_2.C("#007 Could not call remote method.", e);
        }
        // The view is made visible even when the call above was skipped or failed.
        this.controller.adView.setVisibility(0);
    }
}
