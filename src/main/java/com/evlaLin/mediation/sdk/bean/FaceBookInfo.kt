/*
 * Serializable, mutable holder for an id, a name and an avatar URL string.
 */
package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class FaceBookInfo(var id: String, var name: String, var avatarUrl: String){}
