// Stand-in for Google Mobile Ads' AdMob adapter class (stubs/): the key network extras are filed under.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {}
}
