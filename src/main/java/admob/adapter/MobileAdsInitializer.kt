package admob.adapter

import android.content.Context
import com.google.android.gms.ads.MobileAds

/** Starts the Google Mobile Ads SDK; its completion lets the slot engine create the AdMob ads. */
fun initMobileAds(context: Context) {
    MobileAds.initialize(context) { AdEngineInitializer.initialize() }
}
