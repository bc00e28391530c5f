/*
 * Reports a non-success HTTP response to the callback through notifyVerifyFailure, passing the
 * status code and the CODE_CONSUME_ERROR4 message formatted with it.
 */
package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.util.Locale
import okhttp3.Response

suspend fun BillingRepository.notifyHttpCodeFailure(
    resp: Response,
    callback: (Boolean, Int, String, Boolean) -> Unit,
) {
    notifyVerifyFailure(
        resp.code,
        callback,
        BillingCode.CODE_CONSUME_ERROR4,
        String.format(Locale.ENGLISH, BillingCode.getMessageByCode(BillingCode.CODE_CONSUME_ERROR4), resp.code)
    )
}
