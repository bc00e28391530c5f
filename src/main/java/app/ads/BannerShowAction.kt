/*
 * Shows a banner on a fixed scene without notifying, ignoring its flag; always returns true.
 */
package app.ads

import StringCrypt.StringDecryptor

internal class BannerShowAction : (Boolean) -> Boolean {
    override fun invoke(success: Boolean): Boolean {
        AdManager.showBannerAd(StringDecryptor.decrypt(e1, k), false)
        return true
    }
}

private const val e1 = ""
private const val k = ""
