package app.billing

import app.ads.MediationSdk
import app.util.AnalyticsTracker
import StringCrypt.StringDecryptor

/**
 * Maps a login exception to a host callback and an interface error event.
 *
 * @property error Exception raised during login.
 */
internal class LoginFailureNotifier(
    private val error: Exception,
) {

    fun report() {
        MediationSdk.mEvlaLinSdkListener?.onSdkLogin(
            false,
            null,
            StringDecryptor.decrypt("", "") + error.message,
        )
        AnalyticsTracker.trackInterfaceError(
            StringDecryptor.decrypt("", ""),
            -1,
            StringDecryptor.decrypt("", "") + error.message,
        )
    }
}
