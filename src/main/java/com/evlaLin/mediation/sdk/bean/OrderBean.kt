/*
 * Holds one order id as a kotlinx-serializable value, with custom string output.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor
import bmsCallback.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
data class OrderBean(val w_order_id: String) {
    override fun toString(): String {
        // Seeds a builder with StringDecryptor output, then hands it, the id and ')' to
        // ObjectStringBuilder.appendAndClose.
        return ObjectStringBuilder.appendAndClose(
            StringBuilder().append(StringDecryptor.decrypt("", "")),
            w_order_id,
            ')'
        )
    }
}
