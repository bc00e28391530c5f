package app.ads

import StringCrypt.StringDecryptor
import app.util.Logger2
import kotlinx.coroutines.delay

/**
 * Launches splash ad after 3 second delay.
 * @param placement Placement name for splash ads
 */
class SplashAdLauncher(private val placement: String) {
    suspend fun launch() {
        delay(3000)
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdManager.showSplashAd(placement, true)
    }
}
