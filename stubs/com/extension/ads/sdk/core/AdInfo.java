// Stand-in for the full-screen ad SDK's AdInfo (com.extension.ads.sdk.core): ad SDKs run here as
// plain stand-ins, and no registry reached here serves this SDK. It carries nothing.
package com.extension.ads.sdk.core;

public class AdInfo {
}
