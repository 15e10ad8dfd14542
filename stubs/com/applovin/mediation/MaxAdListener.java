// Stand-in for the AppLovin MAX SDK's MaxAdListener: ad SDKs run here as plain stand-ins (no ad
// network). Only the callbacks the app handles.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayFailed(MaxAd ad, int errorCode);
}
