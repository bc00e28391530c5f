package com.evlaLin.mediation.sdk.models

import com.evlaLin.mediation.sdk.enums.ErrorType

/** A billing failure: its kind, message and BillingCode. */
data class BillingResponse(val errorType: ErrorType, val debugMessage: String, val responseCode: Int)
