/*
 * Boolean callback that starts the US privacy check for the activity at most once, using a shared
 * flag.
 */
package app.ads

import android.app.Activity
import app.util.AppLogger
import StringCrypt.StringDecryptor
import com.evlaLin.mediation.sdk.bean.WCallback
import kotlin.jvm.internal.Ref

class PrivacyCallback(val handled: Ref.BooleanRef, val activity: Activity) : WCallback<Boolean> {
    override fun onCall(accepted: Boolean) {
        // Setting the flag before the work makes every later call return early, whatever the
        // accepted value.
        if (handled.element) return
        handled.element = true
        AppLogger.log(StringDecryptor.decrypt(e1, k))
        MediationSdk.checkUsPrivacy(activity)
    }
}

private const val e1 = ""
private const val k = ""
