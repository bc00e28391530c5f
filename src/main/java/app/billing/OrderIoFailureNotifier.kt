package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.io.IOException
import java.util.Locale

class OrderIoFailureNotifier(private val orderId: String, private val error: IOException) {

    suspend fun notifyFailure() {
        val message = String.format(
            Locale.ENGLISH,
            BillingCode.getMessageByCode(220003),
            error.message
        )
        BillingRepository.notifyCrateOrderFailure(orderId, 220003, message)
    }
}
