// Stand-in for the ad SDK whose banner internals app/ads/banner/template builds on
// (adsdk.android.publish.ads): ad SDKs run here as plain stand-ins, and no registry reached here
// serves this SDK.
// The host's API level knows the START/END layout rules and gravities, so they pass through as they
// are.
package adsdk.android.publish.ads.internal.ui;

public class RtlCompat {

    public static int resolve(int ruleOrGravity) {
        return ruleOrGravity;
    }
}
