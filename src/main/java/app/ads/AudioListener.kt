/*
 * Forwards each audio ad callback to the mediation singleton's listener, adding the placement type
 * fixed at construction; if that listener is null the event is dropped.
 */
package app.ads

import ad.callbacks.AdCallback
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import io.odeeo.sdk.AdUnit

/**
 * placementType never changes, so each placement type needs its own listener instance.
 */
class AudioListener(private val placementType: AdUnit.PlacementType) : AdCallback {
        override fun onAdShow(unit: String) {
            MediationSdk.instance.mEvlaLinSdkListener?.onAudioShow(unit, placementType)
        }
        override fun onAdShowFail(unit: String, code: AdErrorCode) {
            MediationSdk.instance.mEvlaLinSdkListener?.onAudioShowFail(unit, placementType, code)
        }
        override fun onAdClose(unit: String, clickAd: Boolean) {
            MediationSdk.instance.mEvlaLinSdkListener?.onAudioClose(unit, placementType, clickAd)
        }
    }
