// Stand-in for the AppLovin MAX SDK (stubs/): configuration handed to the init listener.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    final AppLovinSdkInitializationConfiguration initConfiguration;

    AppLovinSdkConfiguration(AppLovinSdkInitializationConfiguration c) { initConfiguration = c; }
}
