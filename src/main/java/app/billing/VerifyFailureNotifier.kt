/*
 * Forwards a verify failure to the caller's callback via BillingRepository, using the response's
 * HTTP status and CODE_CONSUME_ERROR6 with its fixed message.
 */
package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Response

internal object VerifyFailureNotifier {
    suspend fun notify(response: Response, callback: (Boolean, Int, String, Boolean) -> Unit) {
        val orgcode = response.code
        val code = BillingCode.CODE_CONSUME_ERROR6
        val message = BillingCode.getMessageByCode(code)
        BillingRepository.notifyVerifyFailure(orgcode, callback, code, message)
    }
}
