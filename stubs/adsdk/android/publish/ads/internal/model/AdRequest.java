// Stand-in for the ad SDK whose banner internals app/ads/banner/template builds on
// (adsdk.android.publish.ads): ad SDKs run here as plain stand-ins, and no registry reached here
// serves this SDK.
package adsdk.android.publish.ads.internal.model;

public class AdRequest {

    public void setAdsNumber(int adsNumber) {
    }

    public void setPosition(int position) {
    }
}
