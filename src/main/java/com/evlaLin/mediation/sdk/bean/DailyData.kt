/*
 * Pairs a date string with a mutable map from string keys to integer counts; the map starts empty
 * when the input omits it.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class DailyData(
    val date: String,
    val timesMap: MutableMap<String, Int> = mutableMapOf()
)
