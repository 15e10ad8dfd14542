// Stand-in for the ad SDK whose banner internals app/ads/banner/template builds on
// (adsdk.android.publish.ads): ad SDKs run here as plain stand-ins, and no registry reached here
// serves this SDK.
// One banner request asks for one ad.
package adsdk.android.publish.ads.banner.common;

public class BannerSettings {

    private static final BannerSettings INSTANCE = new BannerSettings();

    private final Options options = new Options();

    public static BannerSettings getInstance() {
        return INSTANCE;
    }

    public Options getOptions() {
        return options;
    }

    public static class Options {

        public int getAdsNumber() {
            return 1;
        }
    }
}
