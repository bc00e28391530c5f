/*
 * Records an interface error with the given code and message, then calls the callback with false,
 * the product value, the message and false.
 */
package app.billing

import StringCrypt.StringDecryptor
import app.util.AnalyticsTracker

internal fun invokeCallbackCoroutine(
    errorCodeVal: Int,
    errorMessageVal: String,
    invokeCallback: (Boolean, Int, String, Boolean) -> Unit,
    productVal: Int
) {
    AnalyticsTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), errorCodeVal, errorMessageVal)
    invokeCallback.invoke(false, productVal, errorMessageVal, false)
}
