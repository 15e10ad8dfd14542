// Stand-in for the ad SDK whose banner internals app/ads/banner/template builds on
// (adsdk.android.publish.ads): ad SDKs run here as plain stand-ins, and no registry reached here
// serves this SDK.
// execute() builds the request and, with no ad network to send it to, never gets an ad back, so
// processAd is never called.
package adsdk.android.publish.ads.base;

import android.content.Context;

import adsdk.android.publish.ads.core.Ad;
import adsdk.android.publish.ads.core.AdData;
import adsdk.android.publish.ads.core.info.AdInfoOverrides;
import adsdk.android.publish.ads.internal.model.AdPreferences;
import adsdk.android.publish.ads.internal.model.AdRequest;
import adsdk.android.publish.ads.internal.model.AdType;

public abstract class AdRequestTask {

    public AdRequestTask(Context context, Ad ad, AdPreferences adPreferences, AdType adType,
                         AdInfoOverrides adInfoOverrides, AdPreferences.Placement placement) {
    }

    protected AdRequest buildRequest() {
        return new AdRequest();
    }

    protected abstract void processAd(AdData adData);

    public void execute() {
        buildRequest();
    }
}
