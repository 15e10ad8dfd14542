// Stand-in for the StartApp SDK's Banner: ad SDKs run here as plain stand-ins (no ad network). The
// app's ids reach StartApp through StartAppSDK.init. An ad never fills: loadAd() logs a no-fill,
// and the view shows nothing.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public void loadAd() {
        Log.i("StartApp", "No fill for banner");
    }
}
