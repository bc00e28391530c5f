/*
 * Holds nested per-service settings, package and app identity, signature strings and a config
 * version as one serializable record.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys as written, so their snake_case spelling must match the
 * data; only ta_config accepts null.
 */
@Serializable
data class SDKConfig(
    val ad_config: AdConfig,

    val adjust_config: AdjustConfig,

    val fb_config: FbConfig,

    val gp_config: GpConfig,

    val package_name: String,

    val sdk_app_id: String,

    val sdk_sign: List<String>,

    val ta_config: ThinkingConfig?,

    val config_version: Int
)
