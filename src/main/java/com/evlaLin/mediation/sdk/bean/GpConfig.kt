/*
 * Serializable holder for three nullable, mutable lists of ProductBean, sorted into consumable,
 * non-consumable and subscription groups, whose toString interleaves decrypted labels with each
 * list.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class GpConfig(
    var consumableIds: MutableList<ProductBean>?,
    var nonConsumableIds: MutableList<ProductBean>?,
    var subscribeIds: MutableList<ProductBean>?
) {
    override fun toString(): String {
        val sb = StringBuilder()
        // A null list is appended as the text "null" rather than failing.
        sb.append(StringDecryptor.decrypt("", "")).append(consumableIds)
        sb.append(StringDecryptor.decrypt("", "")).append(nonConsumableIds)
        sb.append(StringDecryptor.decrypt("", "")).append(subscribeIds).append(")")
        return sb.toString()
    }
}
