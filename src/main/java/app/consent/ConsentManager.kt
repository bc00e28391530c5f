/*
 * Runs the User Messaging Platform consent flow and reports whether ads may be requested through
 * one stored WCallback<Boolean>. requestConsentInfoUpdate stores the callback and asks UMP for
 * fresh consent information. On success it moves on to loadAndShowConsentFormIfRequired. The form
 * result or an update error then resolves the same stored callback. The callback lives in the
 * object, so a later call replaces it, and results still pending from an earlier request go to the
 * newer callback.
 */
package app.consent

import android.app.Activity
import app.ads.MediationSdk
import app.util.Logger2
import StringCrypt.StringDecryptor
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.evlaLin.mediation.sdk.bean.WCallback

object ConsentManager {
    /**
     * Each result handler reads this field when it fires, so the callback is not tied to the
     * request that set it.
     */
    private var callback: WCallback<Boolean>? = null

    fun requestConsentInfoUpdate(
        activity: Activity,
        callback: WCallback<Boolean>
    ) {
        this.callback = callback
        // Built but never passed to the request parameters
        val debugSettings = ConsentDebugSettings.Builder(activity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId(
                StringDecryptor.decrypt(
                    "",
                    ""
                )
            )
            .build()
        val parameters =
            ConsentRequestParameters.Builder().build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(
            MediationSdk.mApplication
        )
        // The update runs asynchronously: success chains into the form step, and an error goes to
        // onConsentInfoUpdateFailure instead.
        consentInformation.requestConsentInfoUpdate(
            activity,
            parameters,
            {
                loadAndShowConsentForm(activity, consentInformation)
            },
            { formError -> onConsentInfoUpdateFailure(formError) }
        )
        // Checked right after starting the update, so consent stored earlier can report true at
        // once; the form step may then call the callback a second time.
        if (consentInformation.canRequestAds()) {
            this.callback?.onCall(true)
        }
    }

    private fun loadAndShowConsentForm(
        activity: Activity,
        consentInformation: ConsentInformation
    ) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) {
            onConsentFormResult(
                consentInformation,
                it
            )
        }
    }

    private fun onConsentFormResult(
        consentInformation: ConsentInformation,
        formError: FormError?
    ) {
        if (formError != null) {
            Logger2.log(
                StringDecryptor.decrypt(
                    "",
                    ""
                ) + formError.errorCode + StringDecryptor.decrypt(
                    "",
                    ""
                ) + formError.message
            )
            callback?.onCall(false)
        } else {
            // With no error but ads still not allowed, the callback is not called at all.
            if (consentInformation.canRequestAds()) {
                callback?.onCall(true)
            }
        }
    }

    /**
     * An error during the update step reports false, and no form is loaded.
     */
    private fun onConsentInfoUpdateFailure(formError: FormError) {
        Logger2.log(
            StringDecryptor.decrypt(
                "",
                ""
            ) + formError.errorCode + StringDecryptor.decrypt(
                "",
                ""
            ) + formError.message
        )
        callback?.onCall(false)
    }
}
