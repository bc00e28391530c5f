/*
 * Reports a rejected data check as a verify failure, passing the HTTP status and
 * CODE_CONSUME_ERROR10.
 */
package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import com.evlaLin.mediation.sdk.bean.DataCheckResponse
import java.util.Locale
import okhttp3.Response

internal object DataCheckFailureNotifier {
    suspend fun notify(response: Response, callback: (Boolean, Int, String, Boolean) -> Unit, checkResponse: DataCheckResponse) {
        val orgcode = response.code
        val code = BillingCode.CODE_CONSUME_ERROR10
        // The code's message acts as a format pattern, filled with the data check's own code.
        val message = String.format(Locale.ENGLISH, BillingCode.getMessageByCode(code), checkResponse.code)
        BillingRepository.notifyVerifyFailure(orgcode, callback, code, message)
    }
}
