// Stand-in for Google Mobile Ads (AdMob) AdSize: ad SDKs run here as plain stand-ins (no ad
// network, and Google's Maven repository is not reached here). A size carries nothing, since no ad
// is ever shown.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
