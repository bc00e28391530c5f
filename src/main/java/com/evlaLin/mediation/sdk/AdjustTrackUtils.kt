/*
 * Forwards Adjust events to the Adjust SDK only after MediationSdk reports a successful Adjust
 * init. Otherwise, or when the event is null, it logs and returns without tracking.
 */
package com.evlaLin.mediation.sdk

import StringCrypt.StringDecryptor
import app.ads.MediationSdk
import app.util.JsonMapper
import app.util.Logger2
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object AdjustTrackUtils {

    fun trackEvent(event: AdjustEvent?) {
        if (!MediationSdk.mIsAdjustInitSuccess) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        if (event == null) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        Adjust.trackEvent(event)
        Logger2.log(StringDecryptor.decrypt("", "") + JsonMapper.toJson(event))
    }
}
