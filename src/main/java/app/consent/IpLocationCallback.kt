/*
 * Handles the OkHttp response of an IP geolocation lookup whose JSON maps to IpInfo. A 200
 * response with code 0 and a non-blank country abbreviation goes through the success path. That
 * path stores province and country in MmkvStore and sends a hashed lowercase country to Adjust as
 * a global partner parameter. It then answers CountryChecker.pendingCallback with whether the
 * province is in CountryChecker.countryCodes. A non-200, bodiless, unparseable or incomplete
 * response instead hashes the device's own country code for that parameter and answers false. A
 * transport failure only logs and answers false.
 */
package app.consent

import app.ads.MediationSdk
import app.util.JsonMapper
import app.util.Logger2
import app.util.MmkvStore
import StringCrypt.StringDecryptor
import billing.CryptoUtil
import com.adjust.sdk.Adjust
import com.evlaLin.mediation.sdk.bean.Data
import com.evlaLin.mediation.sdk.bean.IpInfo
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class IpLocationCallback : Callback {
    /**
     * A network or I/O failure sets no Adjust partner parameter, unlike the response fallbacks
     * below.
     */
    override fun onFailure(call: Call, e: IOException) {
        Logger2.log(
            StringDecryptor.decrypt(
                "",
                ""
            )
        )
        CountryChecker.pendingCallback?.onCall(false)
    }

    override fun onResponse(call: Call, response: Response) {
        if (HTTP_OK == response.code) {
            val body = response.body
            if (body != null) {
                // bytes() reads the whole body into memory, so a very large response is held in
                // full.
                val bytes = body.bytes()
                if (bytes != null) {
                    val json = String(bytes, Charsets.UTF_8)
                    val result = JsonMapper.fromJson(json, IpInfo::class.java)
                    Logger2.log(
                        StringDecryptor.decrypt(
                            "",
                            ""
                        ) + result
                    )
                    // A null result or any code other than 0 skips the success block and takes the
                    // device-country fallback.
                    if (null != result && 0 == result.code) {
                        val data: Data? = result.data
                        val country: String? = data?.nation_name_en_abbr
                        // A blank abbreviation such as "  " counts as missing and takes the
                        // fallback.
                        if (country != null && country.isNotBlank()) {
                            // The province may be null and is stored as given.
                            MmkvStore.putString(
                                StringDecryptor.decrypt(
                                    "",
                                    ""
                                ), data?.province
                            )
                            MmkvStore.putString(
                                StringDecryptor.decrypt(
                                    "",
                                    ""
                                ),
                                country
                            )
                            // Locale.ENGLISH keeps the lowercasing independent of the device
                            // locale; for example, "US" becomes "us" before hashing.
                            val hashedCountry = CryptoUtil.hashString(country.lowercase(Locale.ENGLISH))
                            Logger2.log(
                                StringDecryptor.decrypt(
                                    "",
                                    ""
                                ) + country + StringDecryptor.decrypt(
                                    "",
                                    ""
                                ) + hashedCountry + StringDecryptor.decrypt(
                                    "",
                                    ""
                                ) + data?.province
                            )
                            Adjust.addGlobalPartnerParameter(
                                StringDecryptor.decrypt(
                                    "",
                                    ""
                                ), hashedCountry
                            )
                            // The check uses the province, not the country, against countryCodes;
                            // a missing province passes null to contains.
                            CountryChecker.pendingCallback?.onCall(
                                CountryChecker.countryCodes.contains(data?.province)
                            )
                            // Returning here skips the device-country fallback below.
                            return
                        }
                    }
                    // Lookup gave no usable country: fall back to the device's own country code
                    val code = CountryChecker.getCountryCode(MediationSdk.mApplication)
                    // The fallback hashes the code exactly as getCountryCode returns it, without
                    // the lowercasing used on the success path.
                    if (null != code) {
                        Adjust.addGlobalPartnerParameter(
                            StringDecryptor.decrypt(
                                "",
                                ""
                            ), CryptoUtil.hashString(code)
                        )
                    }
                    CountryChecker.pendingCallback?.onCall(false)
                    return
                }
            }
            // Reached when a 200 response has no body or its bytes are null.
            val code = CountryChecker.getCountryCode(MediationSdk.mApplication)
            if (null != code) {
                Adjust.addGlobalPartnerParameter(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), CryptoUtil.hashString(code)
                )
            }
            CountryChecker.pendingCallback?.onCall(false)
        } else {
            // Closes the unread body before the fallback runs.
            response.body?.close()
            Logger2.log(
                StringDecryptor.decrypt(
                    "",
                    ""
                )
            )
            val code = CountryChecker.getCountryCode(MediationSdk.mApplication)
            if (null != code) {
                Adjust.addGlobalPartnerParameter(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), CryptoUtil.hashString(code)
                )
            }
            CountryChecker.pendingCallback?.onCall(false)
        }
    }

    companion object {
        private const val HTTP_OK = 200
    }
}
