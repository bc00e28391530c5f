/*
 * Models a serializable response with an integer code and a message, rendered much like FbConfig's
 * text.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor
import bmsCallback.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
data class FcmTokenResponse(
    val code: Int,
    val message: String
) {
    // Field labels are stored encrypted.
    override fun toString(): String {
        // The message and closing parenthesis go to appendAndClose rather than being appended
        // directly to the builder.
        return ObjectStringBuilder.appendAndClose(
            StringBuilder()
                .append(StringDecryptor.decrypt("", ""))
                .append(code)
                .append(StringDecryptor.decrypt("", "")),
            message,
            ')'
        )
    }
}
