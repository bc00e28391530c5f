package com.evlaLin.mediation.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest

/**
 * Signature checks: the SDK runs only in an app signed with an allowed certificate.
 * A signature is the SHA-1 hex digest of a signing certificate (case and ':' separators ignored).
 */
object FoolTools {
    fun isFool(context: Context, sign: String): Boolean {
        val wanted = sign.trim().replace(":", "").lowercase()
        return signatures(context).any { sha1Hex(it.toByteArray()) == wanted }
    }

    fun isYou(context: Context, sign: String): Boolean = isFool(context, sign)

    @Suppress("DEPRECATION")
    private fun signatures(context: Context): Array<Signature> {
        val pm = context.packageManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
                ?: return emptyArray()
            return if (info.hasMultipleSigners()) info.apkContentsSigners else info.signingCertificateHistory
        }
        return pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()
    }

    private fun sha1Hex(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
}
