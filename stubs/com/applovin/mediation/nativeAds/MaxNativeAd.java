// Stand-in for the AppLovin MAX SDK (stubs/): assets of a loaded native ad.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    final String title;
    final String advertiser;
    boolean expired;

    public MaxNativeAd(String title, String advertiser) { this.title = title; this.advertiser = advertiser; }

    public boolean isExpired() { return expired; }
}
