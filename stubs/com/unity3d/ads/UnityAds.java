// Stand-in for the Unity Ads SDK's UnityAds: ad SDKs run here as plain stand-ins (no ad network).
// No placement is ever ready and show() does nothing, so no listener is ever called.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState { }

    public enum UnityAdsError { }

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The game ID and test mode are ignored.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static void removeListener(IUnityAdsListener listener) {
    }
}
