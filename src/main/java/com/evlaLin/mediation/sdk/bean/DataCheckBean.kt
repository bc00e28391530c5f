/*
 * Serializable holder for one required integer, purchase_type; decoding fails without that key.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class DataCheckBean(
    val purchase_type: Int,
)
