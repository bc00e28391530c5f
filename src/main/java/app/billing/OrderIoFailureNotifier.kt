/*
 * Turns an IOException raised while creating an order into a create-order failure with
 * CODE_PLATFORM_ERROR3.
 */
package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.io.IOException
import java.util.Locale

class OrderIoFailureNotifier(private val productId: String, private val error: IOException) {

    suspend fun notifyFailure() {
        // The code's message template is filled with the exception's message, using English locale
        // rules.
        val message = String.format(
            Locale.ENGLISH,
            BillingCode.getMessageByCode(BillingCode.CODE_PLATFORM_ERROR3),
            error.message
        )
        BillingRepository.notifyCreateOrderFailure(productId, BillingCode.CODE_PLATFORM_ERROR3, message)
    }
}
