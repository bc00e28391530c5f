/*
 * Holds the ad mediation configuration: SDK keys and application ids, plus nullable lists of ad
 * placements per format (banner, interstitial, native, reward, splash).
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

/**
 * No property has a default, so with default kotlinx.serialization settings every key must be
 * present when decoding; the list fields accept an explicit null.
 */
@Serializable
data class AdConfig(
    val default_sdk_type: String,
    val admob_application_id: String,
    val bannerIds: MutableList<AdPosBean>?,
    val interIds: MutableList<AdPosBean>?,
    val is_appKey: String,
    val max_appKey: String,
    val max_review_api_key: String,
    val nativeIds: MutableList<AdPosBean>?,
    val rewardIds: MutableList<AdPosBean>?,
    val splashIds: MutableList<AdPosBean>?,
    var odeeoConfig: OdeeoConfig?
)
