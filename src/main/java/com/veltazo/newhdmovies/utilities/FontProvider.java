/*
 * Loads two typefaces from the app's assets the first time each is asked for, and keeps each in a
 * static field, so every later call returns the same Typeface object.
 */
package com.veltazo.newhdmovies.utilities;

import android.content.Context;
import android.graphics.Typeface;

public class FontProvider {

    private static Typeface titleTypeface;
    private static Typeface bodyTypeface;

    public static Typeface getTitleTypeface(Context context) {
        // The first caller's Context reads the asset; any later Context is ignored once the field
        // is set.
        if (titleTypeface == null) {
            titleTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        }
        return titleTypeface;
    }

    public static Typeface getBodyTypeface(Context context) {
        if (bodyTypeface == null) {
            bodyTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        }
        return bodyTypeface;
    }
}
