/*
 * Ad callback that ignores show, close and show-failure events; ShowAdAction passes it when
 * showing an ad.
 */
package app.ads

import ad.callbacks.AdCallback
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class NoOpAdListener : AdCallback {
    override fun onAdShow(adId: String) {}
    override fun onAdClose(adId: String, rewarded: Boolean) {}
    override fun onAdShowFail(adId: String, errorCode: AdErrorCode) {}
}
