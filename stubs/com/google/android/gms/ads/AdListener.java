// Stand-in for Google Mobile Ads (AdMob) AdListener: ad SDKs run here as plain stand-ins (no ad
// network, and Google's Maven repository is not reached here). Callers override what they need.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
