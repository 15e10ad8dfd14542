// Stand-in for the ad SDK whose banner internals app/ads/banner/template builds on
// (adsdk.android.publish.ads): ad SDKs run here as plain stand-ins, and no registry reached here
// serves this SDK.
// Like every stand-in ad view, it draws nothing.
package adsdk.android.publish.ads.base;

import android.content.Context;
import android.view.View;

public class StarRatingView extends View {

    public StarRatingView(Context context) {
        super(context);
    }

    public void setRating(float rating) {
    }
}
