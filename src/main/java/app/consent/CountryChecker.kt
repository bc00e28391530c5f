/*
 * Answers whether a country-dependent flow applies, using values persisted in MmkvStore, and
 * reports the stored country to Adjust as a hash. checkIpInfo answers through a WCallback from a
 * stored flag and a stored country. requestIpInfo either sends the country's hash or, when none is
 * stored, starts one asynchronous HTTP lookup that IpLocationCallback handles. requestPending and
 * pendingCallback are process-wide state on this singleton.
 */
package app.consent

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import app.util.Logger2
import app.util.MmkvStore
import billing.CryptoUtil
import com.adjust.sdk.Adjust
import com.evlaLin.mediation.sdk.bean.WCallback
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object CountryChecker {
    /**
     * One client shared by every lookup, with 30-second connect, write, read and whole-call
     * limits.
     */
    @JvmField
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .callTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Lets at most one lookup be in flight: a second requestIpInfo call made meanwhile returns
     * early.
     */
    @JvmField
    var requestPending = false

    /**
     * checkIpInfo yields true only when the stored country exactly equals an entry, case included.
     */
    @JvmField
    val countryCodes = arrayOf(
        CryptoUtil.decrypt("", ""),
        CryptoUtil.decrypt("", ""),
        CryptoUtil.decrypt("", ""),
        CryptoUtil.decrypt("", ""),
        CryptoUtil.decrypt("", ""),
        CryptoUtil.decrypt("", ""),
        CryptoUtil.decrypt("", ""),
        CryptoUtil.decrypt("", ""),
        CryptoUtil.decrypt("", "")
    )
    
    /**
     * Each checkIpInfo call overwrites this with its own callback.
     */
    @JvmField
    var pendingCallback: WCallback<Boolean>? = null

    fun checkIpInfo(callback: WCallback<Boolean>) {
        pendingCallback = callback
        val hasEvent = MmkvStore.getBoolean(CryptoUtil.decrypt("", ""), false)
        // A stored true flag short-circuits the check, so the caller gets false whatever country
        // is stored.
        if (hasEvent) {
            callback.onCall(false)
            return
        }
        val country = MmkvStore.getString(CryptoUtil.decrypt("", ""), "")
        // The answer goes through pendingCallback, which here is the callback just passed in.
        pendingCallback?.onCall(countryCodes.contains(country))
    }

    fun getCountryCode(context: Context): String? {
        val locales = context.resources.configuration.locales
        // Only the first, highest-priority locale is used, and an empty list gives null. For
        // example, a locale with country "DE" gives "de". Locale.ENGLISH keeps the lowercasing
        // independent of the device language.
        if (locales.size() > 0) {
            val locale = locales[0]
            val countryCode = locale.country
            return countryCode.lowercase(Locale.ENGLISH)
        }
        return null
    }

    fun getProvinceCode(province: String): String {
        // Matches the province string exactly. Any unmatched input falls to the else value, so the
        // result is never null.
        return when (province) {
            CryptoUtil.decrypt("", "") -> CryptoUtil.decrypt("", "")
            CryptoUtil.decrypt("", "") -> CryptoUtil.decrypt("", "")
            CryptoUtil.decrypt("", "") -> CryptoUtil.decrypt("", "")
            CryptoUtil.decrypt("", "") -> CryptoUtil.decrypt("", "")
            CryptoUtil.decrypt("", "") -> CryptoUtil.decrypt("", "")
            CryptoUtil.decrypt("", "") -> CryptoUtil.decrypt("", "")
            CryptoUtil.decrypt("", "") -> CryptoUtil.decrypt("", "")
            else -> CryptoUtil.decrypt("", "")
        }
    }

    fun requestIpInfo() {
        val key = MmkvStore.getString(CryptoUtil.decrypt("", ""), "")
        val country = MmkvStore.getString(CryptoUtil.decrypt("", ""), "")
        
        // A stored country means no network call is made. Only its hash is logged and reported.
        if (!TextUtils.isEmpty(country)) {
            val hashedCountry = CryptoUtil.hashString(
                country.lowercase(Locale.ENGLISH)
            )
            
            Logger2.log(
                "${CryptoUtil.decrypt("", "")}${country}" +
                    "${CryptoUtil.decrypt("", "")}${hashedCountry}" +
                    "${CryptoUtil.decrypt("", "")}${key}"
            )
            // A global partner parameter is attached by Adjust to later events.
            Adjust.addGlobalPartnerParameter(CryptoUtil.decrypt("", ""), hashedCountry)
        } else {
            // The flag is set before the asynchronous call, so a re-entrant call sees it.
            if (requestPending) return
            requestPending = true
            
            val url = CryptoUtil.decrypt("", "")
            val params = HashMap<String, String>()
            
            val urlBuilder = StringBuilder(url)
            urlBuilder.append("?")
            if (params.isNotEmpty()) {
                for (key in params.keys) {
                    urlBuilder.append(key)
                        .append(CryptoUtil.decrypt("", ""))
                        .append(params[key])
                        .append(CryptoUtil.decrypt("", ""))
                }
            }
            // Drops the final character. With no params, that character is the "?" appended above,
            // so fullUrl equals url.
            val fullUrl = urlBuilder.deleteCharAt(urlBuilder.length - 1).toString()
            
            val request = Request.Builder()
                .url(fullUrl)
                .get()
                .build()
                
            // enqueue runs the request off the calling thread.
            httpClient.newCall(request).enqueue(IpLocationCallback())
        }
    }

    fun showPrivacyConsentDialog(activity: Activity, callback: WCallback<Boolean>) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(CryptoUtil.decrypt("", ""))
        builder.setMessage(CryptoUtil.decrypt("", ""))
        
        builder.setPositiveButton(CryptoUtil.decrypt("", "")) { dialog, _ ->
            callback.onCall(true)
            dialog.dismiss()
        }
        
        builder.setNegativeButton(CryptoUtil.decrypt("", "")) { dialog, _ ->
            callback.onCall(false)
            dialog.dismiss()
        }

        // Back presses and outside taps do not close the dialog, so the user leaves it through a
        // button, and each button calls the callback before dismissing.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
    }
}
