package admob.adapter

import app.ads.AdEngineManager
import StringCrypt.StringDecryptor
import app.util.Logger2

object AdEngineInitializer {
    fun initialize() {
        AdMobAdapter2.sdkInitialized = true
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdEngineManager.instance.checkAdEngine()
    }


}
