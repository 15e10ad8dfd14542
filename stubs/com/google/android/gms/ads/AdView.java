// Stand-in for Google Mobile Ads (AdMob) AdView, the banner view: ad SDKs run here as plain
// stand-ins (no ad network, and Google's Maven repository is not reached here). See BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
