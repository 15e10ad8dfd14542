package com.veltazo.newhdmovies.utilities;

import android.content.Context;
import android.content.Intent;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Opens the given screen once the Unity ad it was added for finishes, then removes itself so it
 * fires only once.
 */
public class UnityAdListener implements IUnityAdsListener {

    private final Context context;
    private final Intent intent;

    public UnityAdListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        // Runs for any finish state and any placement, because neither result nor placementId is
        // checked.
        context.startActivity(intent);
        UnityAds.removeListener(this);
    }

    /**
     * On an error, nothing opens and the listener stays added.
     */
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
    }
}
