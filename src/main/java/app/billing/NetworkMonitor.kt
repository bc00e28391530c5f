/*
 * Tracks whether the device has a usable network and publishes the result in the isNetAvailable
 * LiveData. isNetworkAvailable does a one-time check, and startListeningNetwork records the
 * current state and registers a NetworkStateCallback for later changes. unregisterNetworkCallBack
 * stops that listening. The listening flag keeps the callback from being registered twice.
 */
package app.billing

import StringCrypt.StringDecryptor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import app.ads.MediationSdk
import app.util.AppLogger

object NetworkMonitor {
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: NetworkStateCallback? = null
    private var listening = false
    /**
     * Starts as true, so NetworkStateCallback can read a non-null value and acts only after a
     * false has been posted.
     */
    var isNetAvailable: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }

    /**
     * Reports true only when the active network is both connected and available. postValue
     * delivers the update asynchronously, so the return value can be ahead of what observers see.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = MediationSdk.mApplication
            .getSystemService(StringDecryptor.decrypt("", "")) as ConnectivityManager
        val active = connectivityManager.activeNetworkInfo
        if (active?.isConnected == true) {
            val currentNetworkInfo = (MediationSdk.mApplication
                .getSystemService(StringDecryptor.decrypt("", "")) as ConnectivityManager).activeNetworkInfo
            if (currentNetworkInfo != null && currentNetworkInfo.isAvailable) {
                AppLogger.log(StringDecryptor.decrypt("", ""))
                isNetAvailable.postValue(true)
                return true
            }
        }
        AppLogger.log(StringDecryptor.decrypt("", ""))
        isNetAvailable.postValue(false)
        return false
    }

    fun startListeningNetwork() {
        // A second call while listening does nothing, which avoids registering a duplicate
        // callback.
        if (listening) return
        connectivityManager = MediationSdk.mApplication
            .getSystemService(StringDecryptor.decrypt("", "")) as ConnectivityManager
        val activeNetwork = connectivityManager?.activeNetwork
        val capabilities =
            if (activeNetwork != null) connectivityManager?.getNetworkCapabilities(activeNetwork) else null
        // The starting state is false when there is no active network or it lacks the internet
        // capability.
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            isNetAvailable.postValue(true)
        } else {
            isNetAvailable.postValue(false)
        }

        val builder = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)         // Wi-Fi
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)     // 蜂窝网络
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)     // 以太网（如有线连接）
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)          // VPN

        val request: NetworkRequest = builder.build()
        networkCallback = NetworkStateCallback()
        connectivityManager?.registerNetworkCallback(request, networkCallback!!)
        listening = true
    }

    /**
     * The flag is cleared before unregistering, so a failed unregister still lets a later start
     * register again. networkCallback is kept, and startListeningNetwork replaces it with a new
     * instance.
     */
    fun unregisterNetworkCallBack() {
        if (null == networkCallback) return
        try {
            if (listening) {
                listening = false
                connectivityManager?.unregisterNetworkCallback(networkCallback!!)
            }
        } catch (e: Exception) {
            AppLogger.log(StringDecryptor.decrypt("", "") + e.message)
        }
    }
}
