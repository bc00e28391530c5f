/*
 * Tells the SDK listener, if one is set, that acknowledging a purchase failed, then records the
 * failure as an interface error with its code.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.ads.MediationSdk
import app.util.AnalyticsTracker

internal fun ackPurchaseFailureCoroutine(
    errorCodeVal: Int,
    message: String
) {
    MediationSdk.instance.mEvlaLinSdkListener?.onAckPurchaseCallBack(false, message)
    AnalyticsTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), errorCodeVal, message)
}
