// Stand-in for the full-screen ad SDK's AdEventListener (com.extension.ads.sdk.core): ad SDKs run
// here as plain stand-ins, and no registry reached here serves this SDK.
package com.extension.ads.sdk.core.listeners;

import com.extension.ads.sdk.core.AdInfo;

public interface AdEventListener {
    void onAdLoaded(AdInfo adInfo);

    void onAdLoadFailed(AdInfo adInfo);
}
