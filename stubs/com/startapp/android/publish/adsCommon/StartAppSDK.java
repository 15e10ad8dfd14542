// Stand-in for the StartApp SDK's StartAppSDK: ad SDKs run here as plain stand-ins (no ad
// network). Initialising does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String accountId, String appId, boolean returnAds) {
    }
}
