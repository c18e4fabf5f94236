/*
 * Keeps at most one object from x1.a_2 in interstitialAd. The constructor starts the first
 * request, and the listener's b stores the result and registers a callback whose a() clears the
 * field and requests again.
 */
package app.checkers;

import android.app.Activity;

import com.yahapps.checkers.AndroidLauncher;
import com.yahapps.checkers.R;

public class InterstitialAdController implements AdController {
    public final AndroidLauncher activity;
    public final p1.g_2 adView;
    public x1.a_2 interstitialAd;

    public InterstitialAdController(AndroidLauncher androidLauncher, p1.g_2 adView) {
        this.activity = androidLauncher;
        this.adView = adView;

        loadInterstitialAd();
    }

    public final void loadInterstitialAd() {
        // Once the shown ad is closed, drop it and load the next one.
        p1.i_2 callback = new p1.i_2() {
            @Override // p1.i_2
            public void a() {
                InterstitialAdController.this.interstitialAd = null;
                loadInterstitialAd();
            }
        };
        Activity context = this.activity;
        String adUnitId = context.getString(R.string.interstitial_ad_unit_id);
        p1.d_2.a_2 requestBuilder = new p1.d_2.a_2();
        // The request goes out with the activity, the unit id from resources and a p1.d_2 built
        // from an unchanged builder; a() ignores the error, leaving interstitialAd null until the
        // next loadInterstitialAd call.
        x1.a_2.a(context, adUnitId, new p1.d_2(requestBuilder), new x1.b_2() {
            @Override
            public void b(Object object) {
                x1.a_2 ad = (x1.a_2) object;
                InterstitialAdController.this.interstitialAd = ad;
                ad.b(callback);
            }

            @Override
            public void a(p1.j_2 error) {
            }
        });
    }
}
