/*
 * Supplies the common request fields and the signature for signed API calls, plus small encoding
 * and hashing helpers. addSignatureAndCommonParams fills in a timestamp, the app version, the
 * mediation SDK version and the time zone, then builds a sorted key=value text, digests it with
 * md5 and stores the result in the same map. Every key, separator and algorithm name comes from
 * StringDecryptor at call time.
 */
package app.billing

import StringCrypt.StringDecryptor
import android.content.Context
import android.content.pm.PackageManager
import app.ads.MediationSdk
import java.security.MessageDigest
import java.util.Base64
import java.util.TimeZone

object DeviceInfo {
    init {
        StringDecryptor.decrypt("", "")
        StringDecryptor.decrypt("", "")
    }

    fun base64Encode(data: String): String = Base64.getEncoder()
        .encodeToString(data.toByteArray(Charsets.UTF_8))

    fun base64Decode(data: String): String =
        String(Base64.getDecoder().decode(data), Charsets.UTF_8)

    /**
     * Returns an empty string both when versionName is null and when the package lookup throws, so
     * callers never receive null.
     */
    fun getVersionName(context: Context): String {
        val pm: PackageManager = context.packageManager
        return try {
            pm.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Uses the digest algorithm named by a decrypted string, then formats each byte with a
     * decrypted pattern and joins the pieces in byte order.
     */
    fun md5(data: String): String {
        val digest = MessageDigest.getInstance(StringDecryptor.decrypt("", ""))
            .digest(data.toByteArray(Charsets.UTF_8))
        return digest.fold("") { str, b -> str + StringDecryptor.decrypt("", "").format(b) }
    }

    /**
     * Uses the default zone id when it has at least two characters; otherwise returns a decrypted
     * fallback.
     */
    fun getTimeZone(): String =
        TimeZone.getDefault().id.takeIf { it.length >= 2 } ?: StringDecryptor.decrypt("", "")

    /**
     * Changes the caller's map in place and returns that same map. The common fields are written
     * before signing so that they are part of the signed text. The timestamp is in whole seconds,
     * for example 1700000000999 ms becomes "1700000000".
     */
    fun addSignatureAndCommonParams(params: MutableMap<String, String>): Map<String, String> {
        params[StringDecryptor.decrypt("", "")] = (System.currentTimeMillis() / 1000).toString()
        params[StringDecryptor.decrypt("", "")] = getVersionName(MediationSdk.mApplication)
        params[StringDecryptor.decrypt("", "")] = MediationSdk.getSDKVersionName(
            MediationSdk.mApplication)
        params[StringDecryptor.decrypt("", "")] = getTimeZone()
        // Sorted by key, with one key left out of the signed text
        val filteredParams = params
            .toSortedMap()
            .filterKeys { !it.equals(StringDecryptor.decrypt("", ""), ignoreCase = true) }
        // Entries are joined in sorted key order with a decrypted separator between them, and a
        // decrypted suffix is added after the last one.
        val sb = StringBuilder()
        for ((key, value) in filteredParams) {
            if (sb.isNotEmpty()) sb.append(StringDecryptor.decrypt("", ""))
            sb.append("$key=$value")
        }
        sb.append(StringDecryptor.decrypt("", ""))
        params[StringDecryptor.decrypt("", "")] = md5(sb.toString())

        return params
    }
}
