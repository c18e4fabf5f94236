/*
 * Starts the app on Android. onCreate builds the ad view and creates the Game with the three
 * platform controllers, all bound to this activity. It then lays out the game view and the ad view
 * in one RelativeLayout.
 */
package com.yahapps.checkers;

import android.os.Bundle;
import android.widget.RelativeLayout;

import app.checkers.BluetoothController;
import app.checkers.Game;
import app.checkers.InterstitialAdController;
import app.checkers.PlatformServices;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The app's start: the game's view with the banner below it.
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        p1.g_2 adView = new p1.g_2(this);
        Game game = new Game(new InterstitialAdController(this, adView), new BluetoothController(this), new PlatformServices(this));
        layout.addView(initializeForView(game, new AndroidApplicationConfiguration()));
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ad view is added after the game view, so it is drawn on top of it, pinned to the
        // bottom centre at its own wrap-content size.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(adView, adParams);
        setContentView(layout);
    }
}
