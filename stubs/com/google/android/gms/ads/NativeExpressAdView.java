// Stand-in for Google Mobile Ads (AdMob) NativeExpressAdView, the native ad view: ad SDKs run here
// as plain stand-ins (no ad network, and Google's Maven repository is not reached here). See
// BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
