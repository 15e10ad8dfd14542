// Stand-in for the AppLovin MAX SDK's MaxAdView, the banner view: ad SDKs run here as plain
// stand-ins (no ad network). An ad never fills: loadAd() logs a no-fill for the ad unit, and the
// view shows nothing.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        Log.i("AppLovinSdk", "No fill for ad unit " + adUnitId);
    }
}
