/*
 * Maps a business key to one of four ad network objects by checking the decrypted keys in order.
 * The first match wins, and an unknown key gives null.
 */
package ad.callbacks

import StringCrypt.StringDecryptor
import ads.levelplay.LevelPlayAdNetwork
import ads.listener.OdeeoAdapter
import admob.adapter.AdMobAdNetwork
import app.ads2.AppLovinAdProvider

class AdBusinessProvider : AdBusinessSource {
    override fun getAdBusiness(key: String): AdBusiness? {
        return when (key) {
            StringDecryptor.decrypt("", "") -> LevelPlayAdNetwork
            StringDecryptor.decrypt("", "") -> AppLovinAdProvider
            StringDecryptor.decrypt("", "") -> OdeeoAdapter
            StringDecryptor.decrypt("", "") -> AdMobAdNetwork
            else -> null
        }
    }
}
