/*
 * Logs the Odeeo SDK's initialization result, with code and message on failure, and on success
 * asks AdEngineManager to check the ad engine.
 */
package ads.listener

import StringCrypt.StringDecryptor
import app.ads.AdEngineManager
import app.util.AppLogger
import io.odeeo.sdk.common.SdkInitializationListener

class SdkInitListener : SdkInitializationListener {
    override fun onInitializationFailed(code: Int, message: String) {
        AppLogger.log("${StringDecryptor.decrypt("", "")}${code} \n ${message}")
    }

    override fun onInitializationSucceed() {
        AppLogger.log(StringDecryptor.decrypt("", ""))
        AdEngineManager.getInstance().checkAdEngine()
    }
}
