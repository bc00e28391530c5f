package com.evlaLin.mediation.sdk.bean

/** A one-shot answer callback. */
interface WCallback<in T> {
    fun onCall(result: T)
}
