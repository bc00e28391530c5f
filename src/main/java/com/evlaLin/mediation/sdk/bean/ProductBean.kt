/*
 * Serializable store-config entry pairing a Play product id with its dollar price; toString
 * assembles its text through ObjectStringBuilder and closes with ')'.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor
import bmsCallback.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
data class ProductBean(
    var productId: String,
    var dollar_price: String
) {
    override fun toString(): String {
        return ObjectStringBuilder.appendAndClose(
            StringBuilder().append(StringDecryptor.decrypt("", "")).append(productId)
                .append(StringDecryptor.decrypt("", "")),
            dollar_price,
            ')'
        )
    }
}
