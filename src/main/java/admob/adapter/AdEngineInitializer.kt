/*
 * Marks the AdMob network as initialized, logs a message, then has the ad engine manager run its
 * check.
 */
package admob.adapter

import app.ads.AdEngineManager
import StringCrypt.StringDecryptor
import app.util.Logger2

object AdEngineInitializer {
    fun initialize() {
        AdMobAdNetwork.sdkInitialized = true
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdEngineManager.instance.checkAdEngine()
    }


}
