/*
 * Serializable pair of a name and an app key; the appKey default lets input without it decode, and
 * toString joins both fields.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor

import kotlinx.serialization.Serializable

@Serializable
data class BusinessBean(
    var name: String,
    var appKey: String = ""
) {
    override fun toString(): String {
        return StringDecryptor.decrypt("","") + name +
                StringDecryptor.decrypt("","") + appKey + ')'
    }
}
