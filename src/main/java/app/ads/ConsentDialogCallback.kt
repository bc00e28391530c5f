/*
 * Acts on the answer to whether the user is in an EU country: the first answer either opens the
 * privacy consent dialog on the UI thread or starts SDK init directly.
 */
package app.ads

import android.app.Activity
import StringCrypt.StringDecryptor
import app.util.AppLogger
import app.util.ThreadUtils
import com.evlaLin.mediation.sdk.bean.WCallback
import kotlin.jvm.internal.Ref

class ConsentDialogCallback(
    val consentShown: Ref.BooleanRef,
    val activity: Activity
) : WCallback<Boolean> {
      
    companion object {
        fun showConsentDialog(activity: Activity) {
            val consentCallback = ConsentCallback()
            app.consent.CountryChecker.showPrivacyConsentDialog(activity, consentCallback)
        }
    }
    
    override fun onCall(euCountry: Boolean) {
        // consentShown is shared through a Ref and set below, so later calls return here.
        if (consentShown.element) return
        AppLogger.log(StringDecryptor.decrypt("", "") + euCountry)
        consentShown.element = true
        if (euCountry) {
            ThreadUtils.runOnUIThread { showConsentDialog(activity) }
        } else {
            // Non-EU users skip the dialog and init starts with true.
            MediationSdk.instance.tryInitSdk(true)
        }
    }
}
