// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration: ad SDKs run here as plain stand-ins
// (no ad network). It carries nothing.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
