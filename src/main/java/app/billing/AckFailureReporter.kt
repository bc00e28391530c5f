package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import okhttp3.Response

suspend fun reportAckFailure(serverUrl: String, response: Response) {
    val code = response.code
    val msg = BillingCode.getMessageByCode(BillingCode.CODE_PROPS_ACK_ERROR6)
    val state = BillingCode.CODE_PROPS_ACK_ERROR6
    BillingRepository.notifyAckFailure(code, msg, state, serverUrl)
}
