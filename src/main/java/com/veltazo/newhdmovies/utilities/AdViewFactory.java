package com.veltazo.newhdmovies.utilities;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The banner and native ad views that screens add to their ad containers, one maker per banner
 * type (1 AdMob, 2 ad provider, 3 AppLovin, 4 mediated) and one for native ads. The ad SDKs in
 * this build never fill, so each gives an empty view.
 */
public class AdViewFactory {

    public static View createAdMobBanner(Context context) {
        return new FrameLayout(context);
    }

    public static View createAdProviderBanner(Context context) {
        return new FrameLayout(context);
    }

    public static View createAppLovinBanner(Context context) {
        return new FrameLayout(context);
    }

    public static View createMediatedBanner(Context context) {
        return new FrameLayout(context);
    }

    public static View createNativeAdView(Context context) {
        return new FrameLayout(context);
    }
}
