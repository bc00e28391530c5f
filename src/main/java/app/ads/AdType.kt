package app.ads

// Ad formats; typeName keys the per-type config map and the slot engines.
enum class AdType(val typeName: String) {
    BANNER("banner"), BANNER_ALT("banner_icon"), NATIVE("native"), INSERT("interstitial"), REWARD("reward"),
    SPLASH("splash"), CUSTOM("custom"), AUDIO_ICON("audio_icon"), AUDIO_BANNER("audio_banner"),
    AUDIO_REWARDED_ICON("audio_rewarded_icon"), AUDIO_REWARDED_BANNER("audio_rewarded_banner")
}
