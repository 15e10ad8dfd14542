// Stand-in for the ad SDK whose banner internals app/ads/banner/template builds on
// (adsdk.android.publish.ads): ad SDKs run here as plain stand-ins, and no registry reached here
// serves this SDK.
package adsdk.android.publish.ads.internal.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Set;

public class ViewUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Applies the decorations named in the set ("BOLD", "ITALIC", "UNDERLINE") to the text view.
     */
    public static void applyTextStyle(TextView textView, Set<String> decorations) {
        int style = (decorations.contains("BOLD") ? Typeface.BOLD : 0)
                | (decorations.contains("ITALIC") ? Typeface.ITALIC : 0);
        textView.setTypeface(textView.getTypeface(), style);
        if (decorations.contains("UNDERLINE")) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
