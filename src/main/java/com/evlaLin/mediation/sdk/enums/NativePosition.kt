/*
 * Screen edge a native ad is shown at, passed to AdManager.showNative.
 */
package com.evlaLin.mediation.sdk.enums

enum class NativePosition { Top, Bottom }
