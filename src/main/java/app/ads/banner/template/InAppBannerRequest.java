/*
 * Builds the ad request for one in-app banner load. It takes the base request from AdRequestTask
 * and, when that is non-null, sets the ad count from the shared BannerSettings options and the
 * position handed in by InAppBannerAd. processAd leaves the returned data untouched.
 */
package app.ads.banner.template;

import android.content.Context;

import adsdk.android.publish.ads.banner.common.BannerSettings;
import adsdk.android.publish.ads.base.AdRequestTask;
import adsdk.android.publish.ads.core.AdData;
import adsdk.android.publish.ads.core.info.AdInfoOverrides;
import adsdk.android.publish.ads.internal.model.AdPreferences;
import adsdk.android.publish.ads.internal.model.AdRequest;
import adsdk.android.publish.ads.internal.model.AdType;

public class InAppBannerRequest extends AdRequestTask {

    /**
     * Holds the owning ad's load count at the time this request was created.
     */
    private int position = 0;

    public InAppBannerRequest(Context context, InAppBannerAd inAppBannerAd, int position,
                              AdPreferences adPreferencesSender, AdType adType, AdInfoOverrides adInfoOverrides) {
        super(context, inAppBannerAd, adPreferencesSender, adType, adInfoOverrides,
                AdPreferences.Placement.INAPP_BANNER);

        this.position = position;
    }

    @Override
    protected AdRequest buildRequest() {
        AdRequest adPreferences = super.buildRequest();
        // A null base request is passed straight back, with no banner settings applied.
        if (adPreferences == null) {
            return null;
        } else {
            adPreferences.setAdsNumber(BannerSettings.getInstance().getOptions()
                    .getAdsNumber());
            adPreferences.setPosition(position);
            return adPreferences;
        }
    }

    @Override
    protected void processAd(AdData adPreferences) {
    }
}
