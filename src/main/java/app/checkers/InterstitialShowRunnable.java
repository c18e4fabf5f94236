/*
 * Calls d(activity) on the controller's stored interstitialAd when one is present; otherwise it
 * starts a new loadInterstitialAd request so that a later run may find one.
 */
package app.checkers;

public class InterstitialShowRunnable implements Runnable {
    public final InterstitialAdController controller;

    public InterstitialShowRunnable(InterstitialAdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        InterstitialAdController outer = controller;
        x1.a_2 ad = outer.interstitialAd;
        if (ad != null) {
            ad.d(outer.activity);
        } else {
            outer.loadInterstitialAd();
        }
    }
}
