/*
 * Screen edge a banner is shown at, passed to AdManager.showBannerAd.
 */
package com.evlaLin.mediation.sdk.enums

enum class BannerPosition { Top, Bottom }
