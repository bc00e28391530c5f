package app.ads

import StringCrypt.StringDecryptor

internal class BannerHideCallback : (Boolean) -> Boolean {
    override fun invoke(success: Boolean): Boolean {
        AdManager.showBannerAd(StringDecryptor.decrypt(e1, k), false)
        return true
    }
}

/** The banner re-show after a level start under its other name. */
internal typealias BannerShowAction = BannerHideCallback

private const val e1 = ""
private const val k = ""
