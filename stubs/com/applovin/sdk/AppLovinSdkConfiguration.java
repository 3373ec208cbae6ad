// Stand-in for the AppLovin MAX SDK: what initializeSdk hands to its listener (nothing is read).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
