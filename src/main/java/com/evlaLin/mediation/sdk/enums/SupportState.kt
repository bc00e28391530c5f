/*
 * Two-valued answer to whether a queried feature is supported.
 */
package com.evlaLin.mediation.sdk.enums

enum class SupportState { SUPPORTED, NOT_SUPPORTED }
