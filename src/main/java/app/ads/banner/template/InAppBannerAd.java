/*
 * An ad of the in-app banner placement that numbers its load requests: each loadAds call hands the
 * current loadCount to a new InAppBannerRequest as its position and executes it.
 */
package app.ads.banner.template;

import android.content.Context;

import adsdk.android.publish.ads.core.Ad;
import adsdk.android.publish.ads.core.info.AdInfoOverrides;
import adsdk.android.publish.ads.internal.model.AdPreferences;
import adsdk.android.publish.ads.internal.model.AdType;

public class InAppBannerAd extends Ad {

    /**
     * Starts at the constructor's value; getLoadCount returns that value plus the number of
     * loadAds calls made since.
     */
    private int loadCount;

    public InAppBannerAd(Context context, int loadCount) {
        super(context, AdPreferences.Placement.INAPP_BANNER);
        this.loadCount = loadCount;
    }

    public int getLoadCount() {
        return this.loadCount;
    }

    // Each load request carries the current count, which then advances by one.
    @Override
    protected void loadAds(AdPreferences adPreferencesSender, AdType adType, AdInfoOverrides adInfoOverrides) {
        InAppBannerRequest inAppBannerRequest =
                new InAppBannerRequest(this.context, this, this.loadCount, adPreferencesSender, adType, adInfoOverrides);
        inAppBannerRequest.execute();
        // The increment comes after execute, so the request just started received the
        // pre-increment count.
        loadCount++;
    }

}
