// Stand-in for Google Mobile Ads (AdMob) BaseAdView, what its banner and native ad views share: ad
// SDKs run here as plain stand-ins (no ad network, and Google's Maven repository is not reached
// here). An ad never fills: loadAd() logs a no-fill for the view's ad unit, and the view shows
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {

    private String adUnitId;

    BaseAdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the SDK sizes the ad to it.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "No fill for ad unit " + adUnitId);
    }
}
