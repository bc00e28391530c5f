/*
 * Serializable response shape with an integer code, optional Data payload and message text.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor

import kotlinx.serialization.Serializable

@Serializable
data class IpInfo(
    val code: Int,
    val data: Data?,
    val msg: String
) {
    /**
     * A null data prints as "null" through string concatenation.
     */
    override fun toString(): String = StringDecryptor.decrypt("", "") +
            code + StringDecryptor.decrypt("", "") +
            data + StringDecryptor.decrypt("", "") +
            msg + ')'
}
