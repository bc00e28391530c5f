/*
 * Picks the next step after a visibility callback: in the US privacy case it checks IP info and
 * continues through ConsentDialogCallback; otherwise it starts mediation SDK initialisation
 * directly.
 */
package app.ads

import android.app.Activity
import app.billing.AdStrategyManager
import app.consent.CountryChecker
import app.util.AppLogger
import StringCrypt.StringDecryptor
import kotlin.jvm.internal.Ref

internal class PrivacyCheckAction(val activity: Activity) : (Boolean) -> Boolean {
    override fun invoke(visible: Boolean): Boolean {
        if (AdStrategyManager.isUsPrivacy()) {
            AppLogger.log(StringDecryptor.decrypt(e2, k))
            // A new flag, starting false, is made for each check and handed to
            // ConsentDialogCallback as shared state.
            val handled = Ref.BooleanRef()
            CountryChecker.checkIpInfo(ConsentDialogCallback(handled, activity))
        } else {
            AppLogger.log(StringDecryptor.decrypt(e1, k))
            MediationSdk.tryInitSdk(true)
        }
        // Returns true whatever the visible argument was.
        return true
    }
}

private const val e1 = ""
private const val e2 = ""
private const val k = ""
