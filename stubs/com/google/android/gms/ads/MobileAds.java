// Stand-in for Google Mobile Ads (AdMob) MobileAds: ad SDKs run here as plain stand-ins (no ad
// network, and Google's Maven repository is not reached here). Initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
