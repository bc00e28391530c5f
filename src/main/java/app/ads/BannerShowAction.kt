package app.ads

import app.util.StringCrypt

internal class BannerShowAction : (Boolean) -> Boolean {
    override fun invoke(success: Boolean): Boolean {
        AdManager.showBannerAd(StringCrypt.decrypt(e1, k), false)
        return true
    }
}

private const val e1 = ""
private const val k = ""
