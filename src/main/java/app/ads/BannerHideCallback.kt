package app.ads

import app.util.StringCrypt

internal class BannerHideCallback : (Boolean) -> Boolean {
    override fun invoke(success: Boolean): Boolean {
        AdManager.showBannerAd(StringCrypt.decrypt(e1, k), false)
        return true
    }
}

/** The banner re-show after a level start under its other name. */
internal typealias BannerShowAction = BannerHideCallback

private const val e1 = ""
private const val k = ""
