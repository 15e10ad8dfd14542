// Stand-in for the AppLovin MAX SDK's MaxAd: ad SDKs run here as plain stand-ins (no ad network).
package com.applovin.mediation;

/**
 * No members here, unlike the SDK's MaxAd, which has getters.
 */
public interface MaxAd {
}
