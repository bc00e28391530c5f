/*
 * Serializable config holding a non-null app_id and four placement id strings, each of which may
 * be null.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class OdeeoConfig(
    val app_id: String,
    val audio_banner_placement_id: String?,
    val audio_icon_placement_id: String?,
    val audio_rewarded_banner_placement_id: String?,
    val audio_rewarded_icon_placement_id: String?
)
