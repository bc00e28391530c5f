package com.evlaLin.mediation.sdk.enums

/** Ad kinds the host can remove (e.g. after a purchase); adType keys the stored flag. */
enum class AdBanType(val adType: Int, val adTypeName: String) {
    ALL(0, "all"),
    REWARD(1, "reward"),
    INSERT(2, "interstitial"),
    SPLASH(3, "splash"),
    NATIVE(4, "native"),
    AUDIO(5, "audio"),
    BANNER(6, "banner")
}
