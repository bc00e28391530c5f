/*
 * Holds a mutable app id and server URL pair that kotlinx.serialization can encode.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor
import bmsCallback.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
data class ThinkingConfig(
    var app_id: String,
    var server_url: String
) {
    /**
     * server_url and the closing parenthesis are passed to appendAndClose, separate from app_id.
     */
    override fun toString(): String = ObjectStringBuilder.appendAndClose(
        StringBuilder()
            .append(StringDecryptor.decrypt("", "")).append(app_id)
            .append(StringDecryptor.decrypt("", "")),
        server_url,
        ')'
    )
}
