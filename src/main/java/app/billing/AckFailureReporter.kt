package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Response

suspend fun reportAckFailure(serverUrl: String, response: Response) {
    val code = response.code
    val msg = BillingCode.getMessageByCode(500006)
    val state = 500006
    BillingRepository.notifyAckFailure(code, msg, state, serverUrl)
}
