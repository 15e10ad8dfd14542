// Stand-in for the StartApp SDK's StartAppAd: ad SDKs run here as plain stand-ins (no ad network).
// The splash and automatic interstitials never show, whatever these switches say.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {

    public static void disableSplash() {
    }

    public static void enableAutoInterstitial() {
    }

    public static void disableAutoInterstitial() {
    }
}
