package com.veltazo.newhdmovies.utilities;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import app.config.AppConfig;

/**
 * The banner and native ad views that screens add to their ad containers, one maker per banner
 * type (AdNetworkType: 1 AdMob, 2 StartApp, 3 AppLovin, 4 Unity) and one for AdMob native ads.
 * Each makes its network's view with the id that ActivityMain stored for it and asks it for an ad.
 */
public class AdViewFactory {

    public static View createAdMobBanner(Context context) {
        AdView adView = new AdView(context);
        // AdMob needs the size and unit id set before loadAd.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.bannerAdId);
        // The request starts before the view is attached; the ad shows when it arrives.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** StartApp takes the app's ids at StartAppSDK.init, not per banner. */
    public static View createStartAppBanner(Context context) {
        Banner banner = new Banner(context);
        banner.loadAd();
        return banner;
    }

    /** No AppLovin id is stored of its own: the banner id sent for this slot is kept in startAppId. */
    public static View createAppLovinBanner(Context context) {
        MaxAdView adView = new MaxAdView(AppConfig.startAppId, context);
        adView.loadAd();
        return adView;
    }

    public static View createUnityBanner(Context context) {
        // 320x50 is the standard banner size in dp.
        BannerView bannerView = new BannerView(context, AppConfig.unityProjectId, new UnityBannerSize(320, 50));
        bannerView.load();
        return bannerView;
    }

    public static View createNativeAdView(Context context) {
        NativeExpressAdView adView = new NativeExpressAdView(context);
        // Medium rectangle, 300x250 dp.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(AppConfig.nativeAdUnitId);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
