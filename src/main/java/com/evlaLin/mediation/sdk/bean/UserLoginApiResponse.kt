/*
 * Decodes a login response holding code, message and a nullable LoginResponse payload.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class UserLoginApiResponse(
    val code: Int,
    val message: String,
    val data: LoginResponse?,
)
