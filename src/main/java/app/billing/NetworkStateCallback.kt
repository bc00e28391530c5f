/*
 * Reacts to network callbacks from NetworkMonitor. When a network appears after the state was
 * false, it marks the network available and reloads the ad and game strategies. It also re-logs in
 * or retries ads.
 */
package app.billing

import StringCrypt.StringDecryptor
import android.net.ConnectivityManager
import android.net.Network
import app.util.AppLogger
import ads.levelplay.LevelPlayAdNetwork

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        val isAvailable = NetworkMonitor.isNetAvailable.value!!
        // Acts only on a false to true change; onAvailable calls while already available do
        // nothing.
        if (!isAvailable) {
            NetworkMonitor.isNetAvailable.postValue(true)
            AppLogger.log(StringDecryptor.decrypt("", ""))
            AdStrategyManager.initAdStrategyConfig()
            val uuid = UserSession.getUuid()
            // A blank uuid means there is no session yet, so login runs instead of the uuid-based
            // strategy requests.
            if (uuid.isBlank()) {
                UserSession.login()
            } else {
                GameStrategyManager.requestAllGameStrategy(uuid)
                AdStrategyManager.requestAllAdStrategy(uuid)
            }
            LevelPlayAdNetwork.instance.retryAfterNetOk()
        }
    }

    /**
     * Re-checks the real state rather than posting false, because another network may still be
     * active.
     */
    override fun onLost(network: Network) {
        NetworkMonitor.isNetworkAvailable()
    }
}
