package com.veltazo.newhdmovies.utilities;

import android.app.Activity;
import android.content.Intent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import app.config.AppConfig;

/**
 * Loads an AppLovin MAX interstitial. The ad is handed out by getInterstitialAd() only once it has
 * loaded, else null. A screen to open after the ad is given to setPendingIntent; it starts when
 * the ad is hidden or fails to show.
 */
public class AppLovinAdHelper {

    private static MaxInterstitialAd interstitialAd;
    /**
     * Static and cleared before the start, so a pending screen opens at most once even if hide and
     * display failure both fire.
     */
    private static Intent pendingIntent;

    private final Activity activity;

    public AppLovinAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        // No AppLovin id is stored of its own: the interstitial id sent for this slot is kept in
        // startAppAccountId.
        final MaxInterstitialAd ad = new MaxInterstitialAd(AppConfig.startAppAccountId, activity);
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Stored only on success.
                interstitialAd = ad;
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                startPendingIntent();
            }

            // A failed load leaves interstitialAd as it was, which is null at first.
            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
                startPendingIntent();
            }
        });
        ad.loadAd();
    }

    private void startPendingIntent() {
        if (pendingIntent != null) {
            Intent intent = pendingIntent;
            pendingIntent = null;
            // Started from the activity that ran load(), which may not be the screen that set the
            // intent.
            activity.startActivity(intent);
        }
    }

    public static MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public static void setPendingIntent(Intent intent) {
        pendingIntent = intent;
    }
}
