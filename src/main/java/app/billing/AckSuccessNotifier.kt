/*
 * Tells the SDK listener, if one is set, that acknowledgement succeeded.
 */
package app.billing

import app.ads.MediationSdk

/**
 * 通知购买确认确认成功
 */
suspend fun ackSuccessNotifier() {
    val listener = MediationSdk.mEvlaLinSdkListener
    listener?.onAckPurchaseCallBack(true, null)
}
