// Stand-in for the ad SDK whose banner internals app/ads/banner/template builds on
// (adsdk.android.publish.ads): ad SDKs run here as plain stand-ins, and no registry reached here
// serves this SDK.
// The ad's rating is held but, like every stand-in ad view, nothing is drawn.
package adsdk.android.publish.ads.base;

import android.content.Context;
import android.view.View;

public class StarRatingView extends View {

    private float rating;

    public StarRatingView(Context context) {
        super(context);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }
}
