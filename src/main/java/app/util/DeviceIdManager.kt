/*
 * Works out a device identifier in the background and keeps it in memory and in MmkvStore. It
 * tries the advertising ID first, then a value stored earlier, then a newly generated hashed ID.
 * After that it starts the analytics and billing logins and attaches the ID to Adjust and
 * Crashlytics. getGaId reads the in-memory copy and falls back to the store, so it can return null
 * or empty until getAdvertisingIdInfoAsyn has finished once.
 */
package app.util

import StringCrypt.StringDecryptor
import app.ads.DecryptLogger
import app.ads.MediationSdk
import app.billing.UserSession
import billing.CryptoUtil
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.security.MessageDigest
import java.util.UUID

object DeviceIdManager {

    /**
     * Written by the background coroutine in getAdvertisingIdInfoAsyn and read by getGaId,
     * possibly from another thread.
     */
    private var cachedGaId: String? = null

    // Picks serial, then ad id, then a random UUID, and returns its hex digest
    fun generateUniqueId(): String {
        val adId = getAdId()
        val serial = Build.SERIAL
        val uuid = UUID.randomUUID().toString()

        // A candidate is used only if it is non-empty and differs from a decrypted constant.
        // Otherwise the next candidate is tried, ending with the random UUID.
        val rawDeviceId =
            if (!TextUtils.isEmpty(serial) && StringDecryptor.decrypt("", "") != serial) {
                serial
            } else if (!TextUtils.isEmpty(adId) && StringDecryptor.decrypt("", "") != adId) {
                adId
            } else {
                uuid
            }
        Logger2.log(
            StringBuilder()
                .append(StringDecryptor.decrypt("", ""))
                .append(adId).append(StringDecryptor.decrypt("", ""))
                .append(serial).append(StringDecryptor.decrypt("", ""))
                .append(uuid).append(StringDecryptor.decrypt("", ""))
                .append(rawDeviceId)
                .toString()
        )
        // The algorithm name and the per-byte format pattern are both decrypted at runtime. If
        // anything throws here, such as an unknown algorithm, the raw unhashed ID is returned
        // instead.
        return try {
            val digest = MessageDigest.getInstance(StringDecryptor.decrypt("", ""))
            val hashBytes = digest.digest(rawDeviceId.toByteArray())
            hashBytes.joinToString("") { b -> String.format(StringDecryptor.decrypt("", ""), b) }
        } catch (e: Exception) {
            rawDeviceId
        }
    }


    /**
     * Reads a Settings.Secure entry whose key is decrypted at runtime. Build.SERIAL is used only
     * when that lookup returns null.
     */
    fun getAdId(): String {
        return Settings.Secure.getString(
            MediationSdk.mApplication.contentResolver,
            StringDecryptor.decrypt("", "")
        ) ?: Build.SERIAL
    }

    fun getAdvertisingIdInfoAsyn(context: Context) {
        // The Play Services lookup blocks, so it runs on the IO dispatcher. The call returns at
        // once, and callers must not expect cachedGaId to be set when it returns.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            var adinfo: AdvertisingIdClient.Info? = null
            // Each caught failure is only logged and leaves adinfo null, so the code falls through
            // to the stored or generated fallbacks below.
            try {
                adinfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: IOException) {
                Logger2.log(StringDecryptor.decrypt("", ""))
            } catch (e: GooglePlayServicesNotAvailableException) {
                Logger2.log(StringDecryptor.decrypt("", ""))
            } catch (exception: Exception) {
                Logger2.log(StringDecryptor.decrypt("", "") + exception)
            }

            DecryptLogger.logDecrypted(
                "0DAEE8C6", "",

                StringBuilder()
                    .append(StringDecryptor.decrypt("", "")).append(adinfo?.id)
                    .append(StringDecryptor.decrypt("", "")).append(adinfo?.isLimitAdTrackingEnabled)
            )
            // Order of preference: a usable live ID is cached and persisted; otherwise a usable
            // stored value is reused; otherwise generateUniqueId supplies one, which is cached and
            // persisted.
            var gaId = adinfo?.id
            if (!TextUtils.isEmpty(gaId) && StringDecryptor.decrypt("", "") != gaId) {
                cachedGaId = gaId
                MmkvStore.putString(StringDecryptor.decrypt("", ""), gaId!!)
            } else {
                gaId = MmkvStore.getString(StringDecryptor.decrypt("", ""))
                if (!TextUtils.isEmpty(gaId) && StringDecryptor.decrypt("", "") != gaId) {
                    cachedGaId = gaId
                } else {
                    gaId = generateUniqueId()
                    cachedGaId = gaId
                    MmkvStore.putString(StringDecryptor.decrypt("", ""), gaId)
                }
                // This log is written only on the fallback path, after gaId has come from the
                // store or the generator.
                DecryptLogger.logDecrypted(
                    "0DAEE8C6", "",

                    StringBuilder()
                        .append(StringDecryptor.decrypt("", "")).append(gaId)
                )
            }
            // These logins run after the if/else on every path, including when the lookup failed.
            // They run on the IO thread.
            AnalyticsTracker.login()
            UserSession.login()
            // Adjust receives a CryptoUtil hash of the ID, while Crashlytics gets the ID itself.
            // Crashlytics errors are swallowed so they cannot end the coroutine.
            cachedGaId?.also { gaId->
                val hashedUid = CryptoUtil.hashString(gaId)
                Adjust.addGlobalPartnerParameter(
                    StringDecryptor.decrypt("", ""),
                    hashedUid
                )
                try {
                    Firebase.crashlytics.setUserId(gaId)
                } catch (e: Exception) {
                    // Ignore
                }
            }
        }
    }

    fun getGaId(): String? {
        // An empty cached value also triggers a reload, not just null.
        if (TextUtils.isEmpty(cachedGaId)) {
            cachedGaId = MmkvStore.getString(StringDecryptor.decrypt("", ""))
        }
        return cachedGaId
    }
}
