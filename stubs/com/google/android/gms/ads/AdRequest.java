// Stand-in for Google Mobile Ads (AdMob) AdRequest: ad SDKs run here as plain stand-ins (no ad
// network, and Google's Maven repository is not reached here). A request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
