package com.fentara.android.prizebond.library;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Requests the banner and interstitial ads of a screen.
 */
public class AdManager {

    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void showBanner(AdView adView) {
        // Builds a plain request. The ad unit is whatever the AdView was given.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an interstitial with the given unit and shows it as soon as it arrives.
     */
    public void showInterstitialAdds(String adUnitId) {
        // Each call creates and loads a new interstitial. The only reference to it is held by its
        // listener.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown from the listener, so nothing appears if loading fails.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
