// Stand-in for the Unity Ads SDK's UnityBannerSize: ad SDKs run here as plain stand-ins (no ad
// network). A size carries nothing, since no ad is ever shown.
package com.unity3d.services.banners;

public class UnityBannerSize {

    public UnityBannerSize(int width, int height) {
    }
}
