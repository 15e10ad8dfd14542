// Stand-in for the ad SDK whose banner internals app/ads/banner/template builds on
// (adsdk.android.publish.ads): ad SDKs run here as plain stand-ins, and no registry reached here
// serves this SDK.
package adsdk.android.publish.ads.internal.model;

public class AdRequest {

    private int adsNumber = 1;
    private int position;

    public void setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
