/*
 * Models a call outcome as either Success, holding a value of type T, or Failure, holding an
 * Exception. Failure uses Nothing, so it fits any ApiResult<T>.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>() {
        override fun toString(): String {
            return StringDecryptor.decrypt("", "") + data + ")"
        }
    }

    data class Failure(val exception: Exception) : ApiResult<Nothing>() {
        override fun toString(): String {
            return StringDecryptor.decrypt("", "") + exception + ")"
        }
    }
}
