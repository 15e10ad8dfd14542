// Stand-in for the ad SDK whose banner internals app/ads/banner/template builds on
// (adsdk.android.publish.ads): ad SDKs run here as plain stand-ins, and no registry reached here
// serves this SDK.
// Subclasses say how their ads are requested; with no ad network nothing ever fills them.
package adsdk.android.publish.ads.core;

import android.content.Context;

import adsdk.android.publish.ads.core.info.AdInfoOverrides;
import adsdk.android.publish.ads.internal.model.AdPreferences;
import adsdk.android.publish.ads.internal.model.AdType;

public abstract class Ad {

    protected Context context;

    public Ad(Context context, AdPreferences.Placement placement) {
        this.context = context;
    }

    protected abstract void loadAds(AdPreferences adPreferences, AdType adType, AdInfoOverrides adInfoOverrides);
}
