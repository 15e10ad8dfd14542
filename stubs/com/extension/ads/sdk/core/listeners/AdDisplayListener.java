// Stand-in for the full-screen ad SDK's AdDisplayListener (com.extension.ads.sdk.core): ad SDKs run
// here as plain stand-ins, and no registry reached here serves this SDK.
package com.extension.ads.sdk.core.listeners;

import com.extension.ads.sdk.core.AdInfo;

public interface AdDisplayListener {
    void onAdShown(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);

    void onAdFailed(AdInfo adInfo);

    void onAdClicked(AdInfo adInfo);
}
