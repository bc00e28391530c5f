/*
 * Ad SDK start state; each state gives its own not-ready error code.
 */
package com.evlaLin.mediation.sdk.enums

enum class SdkInitState { NONE, SUCCESS, FAIL }
