package ad.callbacks

import com.evlaLin.mediation.sdk.enums.AdErrorCode

/** Show result of one ad, per scene, for the host listener. */
interface AdCallback {
    fun onAdShow(scene: String)
    fun onAdShowFail(scene: String, code: AdErrorCode)
    fun onAdClose(scene: String, flag: Boolean)
}
