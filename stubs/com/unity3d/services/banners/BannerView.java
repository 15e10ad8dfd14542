// Stand-in for the Unity Ads SDK's BannerView: ad SDKs run here as plain stand-ins (no ad
// network). An ad never fills: load() logs a no-fill for the placement, and the view shows
// nothing.
package com.unity3d.services.banners;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    private final String placementId;

    /**
     * The size argument is ignored.
     */
    public BannerView(Context context, String placementId, UnityBannerSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void load() {
        Log.i("UnityAds", "No fill for placement " + placementId);
    }
}
