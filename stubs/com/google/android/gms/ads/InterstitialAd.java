// Stand-in for Google Mobile Ads (AdMob) InterstitialAd: ad SDKs run here as plain stand-ins (no ad
// network, and Google's Maven repository is not reached here). An ad never fills: loadAd() reports
// onAdFailedToLoad(NO_FILL) on the main looper, isLoaded() answers false and show() does
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static final int NO_FILL = 1;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad unit id check here; the SDK throws without one.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
