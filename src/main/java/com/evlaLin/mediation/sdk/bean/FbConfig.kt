/*
 * Holds the Facebook client token, app id and login scheme as a serializable value, and renders
 * them by interleaving decrypted labels with the field values.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor
import bmsCallback.ObjectStringBuilder
import kotlinx.serialization.Serializable

/**
 * Property names serve as serialized keys, so renaming one changes the expected input.
 */
@Serializable
data class FbConfig(
    val facebook_client_token: String,
    val facebook_id: String,
    val facebook_login_protocal_scheme: String
) {
    // Field labels are stored encrypted.
    override fun toString(): String {
        return ObjectStringBuilder.appendAndClose(
            StringBuilder()
                .append(StringDecryptor.decrypt("", ""))
                .append(facebook_client_token)
                .append(StringDecryptor.decrypt("", ""))
                .append(facebook_id)
                .append(StringDecryptor.decrypt("", "")),
            facebook_login_protocal_scheme,
            ')'
        )
    }
}
