/*
 * Event sink for one ad object: in the audio listeners availability becomes onFill with price 0,
 * and the rewarded ones call onCompleted on reward and onClose with the reward flag.
 */
package ad.callbacks

import com.evlaLin.mediation.sdk.enums.AdErrorCode

/** Events of one ad object, reported to its slot ([AdEventListener]). */
interface AdSlotListener {
    fun onFill(network: String, price: Int)
    fun onLoad()
    fun onFillFailed(time: Int, network: String, errorCode: Int)
    fun onShow(network: String, mSlotId: String, ecpm: Double)
    fun onShowFailed(network: String, errorCode: AdErrorCode)
    fun onClick(network: String, mSlotId: String, ecpm: Double)
    fun onClose(network: String, isReward: Boolean)
    fun onCompleted(network: String, mSlotId: String, ecpm: Double)
}
