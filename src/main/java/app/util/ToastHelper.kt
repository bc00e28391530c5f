/*
 * Shows a short toast through the SDK's application context, skipping text that is empty or only
 * whitespace.
 */
package app.util

import app.ads.MediationSdk
import android.widget.Toast

object ToastHelper {

    fun showToast(text: String) {
        if (!text.isBlank()) {
            Toast.makeText(MediationSdk.mApplication, text, Toast.LENGTH_SHORT).show()
        }
    }
}
