package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.io.IOException
import java.util.Locale

class OrderFailureNotifier2 {
    private var orderId: String = ""
    private var error: IOException

    constructor(orderId: String, error: IOException) {
        this.orderId = orderId
        this.error = error
    }

    suspend fun notifyFailure() {
        val message = String.format(
            Locale.ENGLISH,
            BillingCode.getMessageByCode(220003),
            error.message
        )
        BillingRepository.notifyCrateOrderFailure(orderId, 220003, message)
    }
}
